package sp.Megas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import robocode.AdvancedRobot;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.HitByBulletEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Trident extends AdvancedRobot {
	//ANTI WAVE SURFER
	
	//radar turn multiplier
	double scanFactor = 2;
	double lastTime = 0;		
	
	/*random gun*/
	double lastRandomAngle = 0;	
	static double firePower = 2.5;	
	ScannedRobotEvent lSRE; //last scanned robot event
	
	/*gun hits and bullet energy variables*/
	double previousTime = 0;
	double enemyLastEnergy = 100;
	int moveDirection = 1;
	
	double waveSpread = 1.5; //total angle covered by the arcs, in radians
	double waveArcNum = 50; //number of wave arcs
	double arcSpread = waveSpread/waveArcNum;	//span of each arc
	int stuckCounter = 0;
	double maximumArcStatus = 3;	//arcs are not raised beyond this status
	double arcRemovalRate = .4;		//for use calculating with hitbybullet
	double tickArcRemovalRate = .01; //for use w/ scannedrobot default
	double predictiveAvoidanceAmount = 2;	//positive boost to predictive shot spots
	double enemyAvoidanceTurn = .3;
	static double ownMovementAvoidance = .04; //just to keep track of where we are moving
	double hitAvoidanceAmount = 2;
	static boolean hasReversed = false;
	static int statusCounter = 0;
	Wave upcomingWave;	//always compute for this wave
	
	//TODO: add code to avoid corners
	static boolean hasMadeArcArray = false;	//only get initial arcs one time, will degrade as waves spread
	ArrayList<Wave> waveArray = new ArrayList<Wave>();	//array of enemy's waves fired
	static ArrayList<Arc> arcArray = new ArrayList<Arc>();	//array of arcs from me to wall, 

	public void run(){
		setColors(new Color(255,188,0),new Color(22,101,117),new Color(255, 188, 0));	// body,gun,radar
		setScanColor(new Color(255,215,0));
		setBulletColor(new Color(255,215,0));
	    setAdjustRadarForGunTurn(true);
		setAdjustGunForRobotTurn(true);
		turnGunLeft(90);
	
		// Static fields survive between rounds in Robocode, so arc statuses and firePower carry
		// over, while waveArray starts empty each round.
		if(!hasMadeArcArray){
			generateWaveArcs();
			hasMadeArcArray = true;
		}
		while(true){
			turnRadarRight(360);
		}
	}
	
	public void onScannedRobot(ScannedRobotEvent e){
		// Every arc decays by 0.01 per scan. An arc is lowered only when it holds at least that
		// much, so decay never pushes a status below zero.
		lowerStatus(tickArcRemovalRate);
		/*firing gun*/
			if(e.getDistance() < 100){
				firePower = Rules.MAX_BULLET_POWER;
			}
			lSRE = e;

			//This locks the enemy on
			double radarTurnRadians = scanFactor * Utils.normalRelativeAngle(getHeadingRadians() + e.getBearingRadians() - getRadarHeadingRadians());
			setTurnRadarRightRadians(radarTurnRadians);
			
			//finds waves (if any)! This is the structure that my movement is based around
			checkIfBulletFired(e);
			//gets best location for robot to move to
			manageWaves(e);
			//fires at enemy
			doGun(e);
	}
	

	public void checkIfBulletFired(ScannedRobotEvent e){
		double changeInEnergy = enemyLastEnergy - e.getEnergy();
		// Only a drop within Robocode's bullet power range of 0.1 to 3 counts as a shot; other
		// drops are ignored.
		if(changeInEnergy >= Rules.MIN_BULLET_POWER && changeInEnergy <= Rules.MAX_BULLET_POWER){//found a bullet, lets add a wave!
			out.println("enemy fired");
			//direction to the enemy plus 180 degrees points from the enemy back at me
			double edir = getHeadingRadians() + e.getBearingRadians();

			while(edir > 2*Math.PI)//this loop keeps my direction to the enemy at most 360 degrees
				edir -= 2*Math.PI;

			// Head-on: the opposite of our bearing to the enemy, so the wave is aimed at where we
			// stand now.
			double enemyGunDirection = edir + Math.PI;
			
			//this keeps the angle at most 360 degrees
			if (enemyGunDirection > 2*Math.PI)
				enemyGunDirection = enemyGunDirection - 2*Math.PI;
			
			waveArray.add(new Wave(enemyGunDirection,changeInEnergy,retrieveX(e),retrieveY(e)));
		}
		enemyLastEnergy = e.getEnergy();
	}

	public void generateWaveArcs(){
		for(int i = 0; i < waveArcNum; i++){
			int absoluteArc = (int)(i-(waveArcNum/2));
			int status = 0;
			// absoluteArc is an int, so only the arc with progression 1 (index 26) starts at
			// status 2; all others start at 0.
			if(absoluteArc > 0 && absoluteArc <= 1)
				status = 2;
			arcArray.add(new Arc(arcSpread,status,absoluteArc));
		}
	}
	
	public void manageWaves(ScannedRobotEvent e){
		//TODO: run near wall only highlights escape from there code
		//TODO: re-add avoidmovement code, look it over wave by wave and reverse course if sudden status of arc in direction of movement rises
		//TODO: run from far away when not really too much of an immediate threat
		//TODO: add tiebreaker into anti-wavesurf to avoid enemy's power bullets
		for(int i = 0; i < waveArray.size(); i++){
			Wave w = waveArray.get(i);
			w.move();
			if(w.isUpcoming()){//paint current wave red and get escape vector
				w.paint(Color.red);
				upcomingWave = w;
				Vector currentWaveVector = w.getEscapeVector();	//escape route for this wave
				Vector nextWaveVector; //if there's a next route
				if(i < waveArray.size()-1){
					// "Next" is by list order, which is the wave detected after this one.
					nextWaveVector = waveArray.get(i+1).getEscapeVector();
					paintVectorString(nextWaveVector,"next");
				}else{
					nextWaveVector = null;
				}
				paintVectorString(currentWaveVector,"current");
				Vector finalVector;
				if(nextWaveVector != null){
					finalVector = currentWaveVector.addTo(nextWaveVector); //averages both escape vectors
					finalVector = finalVector.scalarMultiply(.5);
				}else{
					finalVector = currentWaveVector;
				}
				paintVectorString(finalVector,"Final",Color.red);
				double eX = retrieveX(e);
				double eY = retrieveY(e);
				Vector eVector = new Vector(eX,eY,getX(),getY()); //vector from enemy to me
				Vector pVector = new Vector(eX,eY,finalVector.getFinishX(),finalVector.getFinishY());
				double angle = pVector.angleTo(eVector);
				// This call may flip moveDirection, so it must come before getWallSmoothedTurn,
				// which reads moveDirection.
				double desiredTurn = finalVector.getBearingRadians();
				if(e.getDistance() < 350) // if close then we want to strafe more
					enemyAvoidanceTurn = .3;
				if(angle > 0)
					desiredTurn -= enemyAvoidanceTurn;
				if(angle < 0)
					desiredTurn += enemyAvoidanceTurn;
				
				
				//this code just keeps track of the direction we are moving
				Arc targArc = getArcFromAngle(eVector.angleTo(pVector)+w.getAngleToMiddle());
				if(targArc != null && targArc.getStatus() <= maximumArcStatus-ownMovementAvoidance){
					targArc.raiseStatus(ownMovementAvoidance);
				}
				double finalTurn = getWallSmoothedTurn(desiredTurn);
				// Vectors of 7 px or less leave the heading unchanged.
				if(finalVector.getLength() > 7)
					setTurnRightRadians(finalTurn);
				setAhead(finalVector.getLength()*moveDirection);
			}else{
				w.paint(Color.blue);
				w.move();
			}
		}
		// With no waves and an energy lead above 40, the robot drives straight at the enemy.
		if(waveArray.size()==0 && getEnergy()-e.getEnergy() > 40){//no waves and far ahead on energy: charge the enemy at full power
			setTurnRightRadians(e.getBearingRadians());
			setAhead(e.getDistance());
			firePower = Rules.MAX_BULLET_POWER;
		}
		removeOldWaves(e);
	}
	
	public double getTotalTurn(double t){
		double totalTurn = t+getHeadingRadians();
		// When driving backwards the robot travels opposite its heading.
		if(moveDirection == -1)
			totalTurn += Math.PI;
		if(totalTurn > (Math.PI * 2))
			totalTurn -= Math.PI * 2;
		return totalTurn;
	}
	
	public double getWallSmoothedTurn(double t){
		double wSD = 25;
		double turn = t;
		double totalTurn = getTotalTurn(turn);
		double predictiveDistance = 160;
		Rectangle2D.Double bounds = new Rectangle2D.Double(wSD,wSD, getBattleFieldWidth()-2*wSD, getBattleFieldHeight()-2*wSD);
		double eX = retrieveX(lSRE); 
		double eY = retrieveY(lSRE);

		double counter = 0;
		// Probes a point 160 px along the intended heading and nudges the turn by 0.1 rad until
		// the point lies at least 25 px inside the walls. After 501 tries the last turn is
		// returned.
		do{
			counter++;
			totalTurn = getTotalTurn(turn);
			double dXTravel = Math.sin(totalTurn)*predictiveDistance;
			double dYTravel = Math.cos(totalTurn)*predictiveDistance;
			double tX = dXTravel + getX();
			double tY = dYTravel + getY();
			Vector rVector = new Vector(eX,eY,getX(),getY());
			Vector futureVector = new Vector(eX,eY,tX,tY);
			if(bounds.contains(tX, tY)){
				return turn;
			}else{//determine where to turn
				if(futureVector.angleTo(rVector) >= 0){
				turn += .1;		}
				else{turn -= .1;}
			}
			
		}while(!(counter > 500));
		return turn;
	}	
		
	public void removeOldWaves(ScannedRobotEvent e){
		for(int i = 0; i < waveArray.size(); i++){
			Wave w = waveArray.get(i);
			// A wave has passed once its radius exceeds our distance from its origin.
			if(w.getDistanceFromOrigin() > w.getRobotDistanceFromOrigin()){//wave has now passed me!
				Arc a = w.getPredictiveArc();
				out.println("a.getStatus = " + a.getStatus());
				if(a.getStatus() >= predictiveAvoidanceAmount){
					out.println("lowering arc");
					a.lowerStatus(predictiveAvoidanceAmount);//get rid of predictive degree bonus preemptively
				}
				// Stepping i back compensates for the shift, so the following wave is not skipped.
				waveArray.remove(i--);//because the robot's position isn't within w's
			}
		}
	}

	
	public void doGun(ScannedRobotEvent e){
		//gun stuff
		double aBearing = getHeadingRadians() + e.getBearingRadians();
		double gt = Utils.normalRelativeAngle(aBearing - getGunHeadingRadians());

		double rA = getRandomFireAngle(e);
		if(e.getVelocity() == 0){//stationary enemy: no random offset
			rA = 0;
		}
		// The gun aims with the offset chosen at the previous shot. A new offset is kept only when
		// firing, so the aim holds steady while the gun cools.
		setTurnGunRightRadians(gt + lastRandomAngle);
		if(getGunHeat() == 0){
			setFire(firePower);
			lastRandomAngle = rA;	
		}	
	}
	
	public double getRandomFireAngle(ScannedRobotEvent e){//get random angle within range of future location with predictive shot degree
		// Flight time is distance over bullet speed, scaled by 1.5. Speed 8 at 400 px with power
		// 2.5 gives 8*32*1.5 = 384 px, and atan(0.96) ≈ 0.77 rad, which is clamped to 0.62.
		double distanceToTravel = e.getVelocity()*(e.getDistance()/(20 - 3*firePower))*1.5;
		double angle = Math.atan(distanceToTravel/(e.getDistance()));
		out.println("angle = " + Math.abs(angle));
		if(Math.abs(angle) > .62)//force it to be within the realm of possibility
			angle = getSign(angle)*.62;
		//-.62 < angle < .62 always!
		double randomAngle = Math.random()*2*angle-angle; 
		return randomAngle;
	}
	
	
	public double getPredictiveShotDegree(ScannedRobotEvent e, double changeInEnergy){
		//angle the enemy would lead me by when aiming at my current heading and velocity
		double bVel = 20 - 3 * changeInEnergy;
		double ex = retrieveX(e);
		double ey = retrieveY(e);
		Vector nVector = new Vector(ex,ey,ex,ey+10); //reference vector pointing north from the enemy
		Vector eVector = new Vector(ex,ey,getX(),getY());	
		// acos gives 0 to π only.
		double aBearing = Math.acos(nVector.dotProduct(eVector)/(nVector.getLength()*eVector.getLength())); //angle from north, 0 to 180 degrees
		if(ex > getX()) //so it is measured the other way round when I am west of the enemy
			aBearing = Math.PI*2 - aBearing;
		// The lead is speed times the sideways sine over bullet speed, without arcsine. Speed 8
		// straight across against 14 px/tick bullets gives about 0.57 rad.
		double gunTurn = Utils.normalRelativeAngle((getVelocity()*Math.sin(getHeadingRadians()-aBearing))/bVel);
		return gunTurn;
	}
	/*This just allows the gun to compute where the enemy is*/
	public double getPredictiveShotDegreeShooting(ScannedRobotEvent e){
		double bVel = 20 - 3 * firePower;
		double absoluteBearing = getHeadingRadians() + e.getBearingRadians();
		double gunTurn = Utils.normalRelativeAngle((e.getVelocity()*Math.sin(e.getHeadingRadians()-absoluteBearing))/bVel);
		return gunTurn;
	}
	
	
	/** START of vector sub class!**/
	public class Vector{
		double originX;
		double originY;
		double finishX;
		double finishY;
		double xChange;//this vector can also be used to represent an angle from the origin
		double yChange;
		double vectorS;
		
		public Vector(double oX, double oY, double fX, double fY){
			originX = oX;
			originY = oY;
			finishX = fX;
			finishY = fY;
			xChange = finishX - originX;
			yChange = finishY - originY;
		}
		
	    public double getDistance() {
	        // Measured from the robot, not from originX/originY.
	        double xDifference = finishX - getX();
	        double yDifference = finishY - getY();
	        double distance = Math.sqrt((xDifference*xDifference)+(yDifference*yDifference));

	        return distance;
	    }

		public double dotProduct(Vector v){
			double vx = v.getXChange()*xChange;
			double vy = v.getYChange()*yChange;
			return vx+vy;
		}

		public double angleTo(Vector v){
			// Uses atan2 angles, counterclockwise from east, and is not normalized, so the result
			// can lie anywhere in (-2π, 2π).
			return Math.atan2(v.getYChange(), v.getXChange()) - Math.atan2(getYChange(),getXChange());
		}
		
		public Vector addTo(Vector v){
			return new Vector(originX,originY,(originX + xChange) + v.getXChange(),(originY + yChange) + v.getYChange());
		}
		
		public Vector scalarMultiply(double d){
			return new Vector(originX,originY,originX + d*xChange,originY + d*yChange);
		}
		
		public double getVectorStrength(){
			return vectorS;
		}
		
		public double getXChange(){
			return xChange;
		}
		public double getYChange(){
			return yChange;
		}
		public double getOriginX(){
			return originX;
		}
		public double getOriginY(){
			return originY;
		}
		public double getFinishX(){
			return finishX;
		}
		public double getFinishY(){
			return finishY;
		}
		
	    public double getLength() {
	    	return Math.sqrt((xChange * xChange) + (yChange * yChange));
	    }
		
	    //bearing to the finish point relative to the heading; flips moveDirection when the point is behind
		 double getBearingRadians() {
	        double b = Utils.normalRelativeAngle(absBearing() - getHeadingRadians());

	        if(moveDirection == 1 && (b > Math.PI/2 || b < -Math.PI/2))
	            moveDirection = moveDirection*-1;
	        if (moveDirection == -1) {
	            b = Utils.normalRelativeAngle(absBearing() - (getHeadingRadians() - Math.PI));
	            if (b > Math.PI/2 || b < -Math.PI/2) {
	                moveDirection = moveDirection*-1; }
	        }

	        lastTime = getTime();
	        return b;
	    }
		
	    /**
	     * Compass bearing from the robot to the finish point, 0 at north and increasing clockwise,
	     * in [0, 2π).
	     */
	    public double absBearing(){
	    	double x1 = getX();
	    	double y1 = getY();
	    	double x2 = finishX;
	    	double y2 = finishY;
	    	double xo = x2-x1;
	    	double yo = y2-y1;
	    	double h = getRange( x1,y1, x2,y2 );
		    if( xo > 0 && yo > 0 ){
		       return Math.asin( xo / h );
		    }
		    if( xo > 0 && yo < 0 ){
		      return Math.PI - Math.asin( xo / h );
		    }
		    if( xo < 0 && yo < 0 ){
		      return Math.PI + Math.asin( -xo / h );
		    }
		    if( xo < 0 && yo > 0 ){
		      return 2.0*Math.PI - Math.asin( -xo / h );
		    }
		    // Targets exactly due north, east, south or west of the robot, or at its position,
		    // fall through to 0.
		    return 0;
		}
	    public double getRange(double x1,double y1, double x2,double y2){
		    double xo = x2-x1;
		    double yo = y2-y1;
		    double h = Math.sqrt( xo*xo + yo*yo);
		    return h;
		}
	}
	
	
	
	/**END of vector sub class!**/
	
	/** START of wave sub class!**/
	public class Wave{
		double x,y,lastTime,waveVelocity,vsquared,vy,vx,ey,ex,originX,originY;
		double fDirection;
		boolean isReversed;
		Arc predictiveArc;
		public Wave(double fireDirection, double firePower,double X,double Y){
			x = X; // x coordinate
			y = Y; // y coordinate
			if(getAngleToMiddle() < 0){
				isReversed = true; //calculate differently
			}
			fDirection = fireDirection;
			// firePower here is the constructor parameter, the enemy's detected power, not the
			// static field. Power 2 gives 14 px per tick.
			waveVelocity = 20 - 3* firePower; //bVel = "bullet velocity"
			vsquared = waveVelocity*waveVelocity;
			vx = waveVelocity * Math.sin(fireDirection);
			vy = waveVelocity * Math.cos(fireDirection);
			lastTime = getTime(); // current turn
			originX = X;
			originY = Y;
			// This reads lSRE, so onScannedRobot must store the event before checkIfBulletFired
			// creates a wave.
			Arc a = getArcFromAngle(getPredictiveShotDegree(lSRE,firePower));
			predictiveArc = a;
			// The bonus is added only while the arc is below 1 (3 - 2), and removeOldWaves takes
			// it back when the wave passes.
			if(predictiveArc.getStatus() < maximumArcStatus - predictiveAvoidanceAmount){ //only want predictive degree to rise so much
				a.raiseStatus(predictiveAvoidanceAmount);
			}
		}
		
		public Vector getUnitVelocityVector(){
			return new Vector(x,y,(x+vx/waveVelocity),(y+vy/waveVelocity));
		}
		
	    public double getDistance() {
	        double xDifference = x - getX();
	        double yDifference = y - getY();
	        double distance = Math.sqrt((xDifference*xDifference)+(yDifference*yDifference));

	        return distance;
	    }
		public double getAngleToMiddle(){
			Vector v = new Vector(originX,originY,x,y);
			Vector v1 = new Vector(originX,originY,getX(),getY());
			return v1.angleTo(v);
		}
		
		public Vector getEscapeVector(){
			//This is to get escape vector after arcs are constructed for wave....
			NumRange currentNumRange = new NumRange(0,0);
			ArrayList<NumRange> groupingArray = new ArrayList<NumRange>();
			double status = arcArray.get(0).getStatus();
			for(int i = 0; i < arcArray.size(); i++){
				Arc a = arcArray.get(i);
				double aX = getArcX(a);
				double aY = getArcY(a);
				paintDot((int)aX,(int)aY,getStatusColor(a));
				// Consecutive arcs join a group while within 1 of the status that started it, and
				// the first arc outside that band starts a new group.
				if(a.getStatus() > status-1 && a.getStatus() < status + 1){//if area within a certain safety zone!
					currentNumRange.raiseHigh();
				}else{
					status = a.getStatus();
					groupingArray.add(new NumRange(currentNumRange));
					currentNumRange = new NumRange(i,i);
				}
			}
			groupingArray.add(currentNumRange);
			Vector targetVector = new Vector(getX(),getY(),getX(),getY());
			for(int i = 0; i < groupingArray.size(); i++){
				NumRange n = groupingArray.get(i);
				Arc a = arcArray.get((int)n.getMedian());
                double aFX = getArcFutureX(a);
				double aFY = getArcFutureY(a);
				if(n.size()==0 && (i+1) < groupingArray.size()){
					NumRange n2 = groupingArray.get(i+1);
					n2.lowerLow();
				}
				Vector v = new Vector(getX(),getY(),aFX,aFY);
				//adding multiplication by inverted size of van range for areas that have stuff in common
				v = v.scalarMultiply(10000/Math.max(v.getLength()*v.getLength(),1));
				// The vector is negated and weighted by status times group size plus one, so the
				// target moves away from large dangerous groups. Groups with status 0 add nothing.
				v = v.scalarMultiply(-1*(((a.getStatus()+0)*(n.size()+1))));
				targetVector = targetVector.addTo(v);
			}
			double eX = retrieveX(lSRE);
			double eY = retrieveY(lSRE);
			Vector vector = new Vector(eX,eY,getX(),getY());
			double distanceTraverable = Rules.MAX_VELOCITY*(getRobotDistanceFromWave()/waveVelocity);
			// This clamps the escape to how far we can drive before the wave arrives. At 140 px
			// from a 14 px/tick wave that is 10 ticks, so at most 80 px.
			targetVector = targetVector.scalarMultiply(1/targetVector.getLength()).scalarMultiply(Math.min(targetVector.getLength(),distanceTraverable));
			Vector predictiveVector = new Vector(eX,eY,targetVector.getFinishX(),targetVector.getFinishY());
			// This keeps the target at our current distance from the enemy. The returned vector is
			// the step from our position to that point.
			predictiveVector = predictiveVector.scalarMultiply(1/predictiveVector.getLength()).scalarMultiply(vector.getLength());
			double vx = (predictiveVector.getXChange()-vector.getXChange());
			double vy = (predictiveVector.getYChange()-vector.getYChange());
			Vector eVector = new Vector(getX(),getY(),getX()+vx,getY()+vy);
			return eVector;
		}
		
		public Arc getPredictiveArc(){
			return predictiveArc;
		}
		
		//TODO: make it where both of these RETURN ARRAYS or vectors so as not to repeat code!!
		public double getFutureX(){//this may need some work
			double time = getRobotDistanceFromOrigin()/waveVelocity;
		  	double x = ((vx*time) + originX);
		  	return x;
		}

		public double getFutureY(){//this may need some work
			double time = getRobotDistanceFromOrigin()/waveVelocity;
		  	double y = ((vy*time) + originY);
		  	return y;
		}
		
		public double getArcX(Arc a){ 
			double arcDegree = a.getArc();
			double totalDirection = fDirection + arcDegree;
			
		  	double axv = waveVelocity * Math.sin(totalDirection);
			// Uses the wave's current radius.
			double time = getDistanceFromOrigin()/waveVelocity;
		  	double x = axv*time + originX;
		  	return x;
		}

		public double getArcY(Arc a){ 
			double arcDegree = a.getArc();
			double totalDirection = fDirection + arcDegree;
			
		  	double ayv = waveVelocity * Math.cos(totalDirection);
			double time = getDistanceFromOrigin()/waveVelocity;
		  	double y = ayv*time + originY;
		  	return y;
		}
		
		public double getArcFutureX(Arc a){ 
			double arcDegree = a.getArc();
			double totalDirection = fDirection + arcDegree;
			
		  	double axv = waveVelocity * Math.sin(totalDirection);
			// Uses our distance from the origin, giving the arc point when the wave reaches us.
			double time = getRobotDistanceFromOrigin()/waveVelocity;
		  	double fX = axv*time + originX;
		  	return fX;
		}

		public double getArcFutureY(Arc a){ 
			double arcDegree = a.getArc();
			double totalDirection = fDirection + arcDegree;
			
		  	double ayv = waveVelocity * Math.cos(totalDirection);
			double time = getRobotDistanceFromOrigin()/waveVelocity;
		  	double fY = ayv*time + originY;
		  	return fY;
		}
		
		public Color getStatusColor(Arc a){
			double as = a.getStatus();
			// Status 0 is green, 1 yellow, 2 or more red; 0.5 gives red 127, green 255.
			double green = Math.min(255*Math.max(0,(2-as)),255);
			double red = Math.min(as*255,255);
			return new Color((int)red,(int)green,0);	
		}
		
		public void paint(Color c){
			Graphics g = getGraphics();
			g.setColor(c);
			double radius = getDistanceFromOrigin();
			double circleBottomX = originX-radius;
			double circleBottomY = originY - radius;
			g.drawOval((int)circleBottomX, (int)circleBottomY, (int)(2*radius), (int)(2*radius));
		}
		
		/**
		 * Upcoming means no other wave has a larger radius; waves tied at the largest radius are
		 * all upcoming.
		 */
		public boolean isUpcoming(){
			double radius = getDistanceFromOrigin();
			for(int i = 0; i < waveArray.size(); i++){//go through other waves and make sure none are bigger
				double r2 = waveArray.get(i).getDistanceFromOrigin();
				if(r2 > radius){//bigger wave found, therefore not upcoming
					return false;
				}
			}
			//no other wave is larger, therefore this is upcoming!
			return true;
		}
		public double getRobotDistanceFromWave(){
	      	return (getRobotDistanceFromOrigin() - getDistanceFromOrigin());
	    }

	    public double getDistanceFromOrigin(){
	    	double xChange = x - originX;
	    	double yChange = y -originY;
	      	return Math.sqrt(xChange*xChange+yChange*yChange);
	    }

		public double getRobotDistanceFromOrigin(){
	    	double xChange = getX() - originX;
	    	double yChange = getY() -originY;
	      	return Math.sqrt(xChange*xChange+yChange*yChange);
	    }
		
		public void move(){//move wave outward
			// This is the elapsed ticks since the last call. A second call in the same tick, as
			// for blue waves, adds nothing because lastTime was just reset.
			double changeInTime = getTime() - lastTime;
			x += changeInTime * vx;
			y += changeInTime * vy;
			double dx = getX() - x;
			double dy = getY() - y;
			double gamma = vx * dx + vy * dy; 
			ex = vsquared * dx - vx * gamma;
			ey = vsquared * dy - vy * gamma; 
			lastTime = getTime();
		}
	}
	/**END of wave sub class!**/
	
	public class NumRange{
		int low, high;
		public NumRange(int l,int h){
			low = l;
			high = h;
		}
		public NumRange(NumRange n){
			low = n.getLow();
			high = n.getHigh();
		}
		public String toString(){
			return new String("low = " + low + " high = " + high);
		}
		
		public void raiseHigh(){
			high += 1;
		}
		public void lowerLow(){
			low += -1;
		}
		public int getLow(){
			return low;
		}
		public int getHigh(){
			return high;
		}
		public int size(){
			return Math.abs(high-low);
		}
		
		public double getMedian(){
			// Rounds up: low 3, high 6 gives 5.
			return Math.ceil((low + high) * .5);
		}
	}
	
	/**START of ARC sub class!**/
	public class Arc{
		double span;
		double status;
		int pNum; //progression number... namely -4,-3,-2,-1,0,1,2,3,4 etc. the arcs move from left to right going outward
		public Arc(double spanValue, double initialStatus,int progressionNum){
			span = spanValue;
			status = initialStatus;
			pNum = progressionNum;
		}
		public double getStatus(){
			return status;
		}
		public double getArc(){
			return pNum*span;// if pNum is negative then the segment would be on the left of screen
		}
		public double getSpan(){
			return span;
		}
		public int getProgressionNum(){
			return pNum;
		}
		//TODO: include arrays of angular parameters WITHIN arcs for even better avoidance!!
		
		public void setStatus(double d){
			status = d;
		}
		
		public void raiseStatus(double h){
			status += h;
		}
		
		public void lowerStatus(double l){
			status -= l;
		}
	}	
	/**End of ARC sub class!**/	
	
	
	public int getSign(double d){
		// For d == 0 this divides 0 by 0, and the resulting NaN casts to 0, so zero has sign 0.
		return (int)(d/(Math.abs(d)));
	}
	
		/**START OF ARC UTILITIES**/
	
    public Arc getArcFromAngle(double d){//returns the arc whose span contains angle d, or null if none does
    	for(int i = 0; i < arcArray.size(); i++){
    		Arc a = arcArray.get(i);
    		double aSpan = a.getSpan();
    		double aSpanBeginning = a.getArc();
    		double aSpanBeginningSign = getSign(aSpanBeginning);
    		if(aSpanBeginningSign >= 0){
    			aSpanBeginningSign = -1;
    		}
    		// The sign is always -1 here, so every arc covers [pNum*span, pNum*span+span]. At 0.03
    		// radians per arc that runs from pNum -25 at [-0.75,-0.72] to pNum 24 at [0.72,0.75].
    		// Angles outside [-0.75,0.75] give null, and on a shared edge the earlier arc in the
    		// list wins.
    		double aSpanEnd = aSpanBeginning + (-1)*aSpanBeginningSign*aSpan;
    		if(d <= aSpanEnd && d >= aSpanBeginning){
    			return a;
    		}
    	}
    	return null;	
    }
	    
    public void lowerStatus(double d){
    	for(int i = 0; i < arcArray.size(); i++){
    		Arc a = arcArray.get(i);
    		if(a.getStatus() >= d){
    			a.lowerStatus(d);
    		}
    	}
    }
    /**END OF ARC UTILITIES**/
    
	
	
	public void onHitByBullet(HitByBulletEvent e){
		lowerStatus(arcRemovalRate);
		// A hit on us gives the enemy energy back. Adding it to the expected energy keeps that
		// gain from masking a shot fired in the same interval.
		enemyLastEnergy += Rules.getBulletHitBonus(e.getPower());
		if(upcomingWave == null) //hit before any wave was detected
			return;
		double midAngle = upcomingWave.getAngleToMiddle();
		Arc a = getArcFromAngle(midAngle);
			if(a != null){
				if(a.getStatus() <= maximumArcStatus-hitAvoidanceAmount) //don't want to go there if it's really bad
					a.raiseStatus(hitAvoidanceAmount);
				// Turns the progression number back into a list index. pNum runs -25..24 for 50
				// arcs, so adding 25 gives 0..49. Neighbours are raised only when the index is
				// 3..47, and they are raised without checking maximumArcStatus.
				double p = a.getProgressionNum() + (arcArray.size()/2);
				if(p + 2 < arcArray.size() && p - 2 > 0){
					Arc a2 = arcArray.get((int)(p+1)); 
					Arc a3 = arcArray.get((int)(p-1)); 
					Arc a4 = arcArray.get((int)(p+2)); 
					Arc a5 = arcArray.get((int)(p-2)); 
					a2.raiseStatus(1);
					a3.raiseStatus(1);
					a4.raiseStatus(.5);
					a5.raiseStatus(.5);
				}
			}
	}
	
	public void onBulletHit(BulletHitEvent e){
		double bulletPower = e.getBullet().getPower();
		// Our hit drains the enemy. Subtracting the damage stops checkIfBulletFired from reading
		// that drop as an enemy shot.
		enemyLastEnergy -= Rules.getBulletDamage(bulletPower);
		// Starting from 2.5 this peaks at 2.9, below Robocode's cap of 3.
		if(firePower < 2.6){//maximum power is 3 so lets not get greedy...
			firePower+=.4;
		}
	}
	
	public void onBulletMissed(BulletMissedEvent e){
		// Falls by 0.1 while above 0.2, so it bottoms out between 0.1 and 0.2.
		if(firePower > .2)
			firePower -= .1;
	}
	
	/* Utilities*/
		
	public void paintVector(Vector v, Color c){
		Graphics g = getGraphics();
		g.setColor(c);
		g.drawLine((int)(v.getOriginX()),(int)(v.getOriginY())
				,(int)(v.getFinishX()),(int)(v.getFinishY()));
	}
	
	public void paintVectorString(Vector v, String s){
		Graphics g = getGraphics();
		g.setColor(Color.blue);
		g.drawLine((int)(v.getOriginX()),(int)(v.getOriginY())
				,(int)(v.getFinishX()),(int)(v.getFinishY()));
		g.drawString(s,(int)(v.getFinishX()),(int)(v.getFinishY()));
	}
	
	public void paintVectorString(Vector v, String s,Color c){
		Graphics g = getGraphics();
		g.setColor(c);
		g.drawLine((int)(v.getOriginX()),(int)(v.getOriginY())
				,(int)(v.getFinishX()),(int)(v.getFinishY()));
		g.drawString(s,(int)(v.getFinishX()),(int)(v.getFinishY()));
	}
	
	public void paintDot(int x,int y,Color c){
		Graphics g = getGraphics();
		g.setColor(c);
		g.fillOval(x,y,8,8);
	}
	
	public double retrieveX(ScannedRobotEvent e){
		double edir = (getHeadingRadians() + e.getBearingRadians());
		// Robocode headings run clockwise from north, so x uses sine and y uses cosine.
		double X = getX()+Math.sin(edir)*e.getDistance();
		
		return X;
	}
	
	public double retrieveY(ScannedRobotEvent e){
		double edir = (getHeadingRadians() + e.getBearingRadians());
		double Y = getY()+Math.cos(edir)*e.getDistance();
		
		return Y;
	}
	
	public double enemyDirection(ScannedRobotEvent e){
		double completeAngle = getHeading() + e.getBearing();
	    return Math.toRadians(makePositive(completeAngle));
	}
	public double makePositive(double a){
		// Wraps degrees into [0, 360): -30 gives 330, 370 gives 10.
		return (a - (360 * Math.floor(a/360))); 
	}
}
