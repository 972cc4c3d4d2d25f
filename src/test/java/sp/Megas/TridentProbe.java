package sp.Megas;

import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

/*Trident as it is, printing its arcs after each scan and around each hit it takes so that a test can read them from the battle.
  Test helper: the tests' robots folder holds it beside Trident.*/
public class TridentProbe extends Trident {
	public void onScannedRobot(ScannedRobotEvent e){
		super.onScannedRobot(e);
		out.println("scan" + statuses());
	}
	
	public void onHitByBullet(HitByBulletEvent e){
		Arc a = upcomingWave == null ? null : getArcFromAngle(upcomingWave.getAngleToMiddle());
		out.println("hit " + arcArray.indexOf(a) + statuses());
		super.onHitByBullet(e);
		out.println("arcs" + statuses());
	}
	
	String statuses(){
		String s = "";
		for(int i = 0; i < arcArray.size(); i++)
			s += " " + arcArray.get(i).getStatus();
		return s;
	}
}
