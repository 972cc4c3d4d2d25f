/*
 * Checks the arc table, hit and miss bookkeeping, vector sums, escape bearing and predictive aim
 * by calling Trident's methods directly, with no battle running. An anonymous subclass pins the
 * robot at (100,100) with speed 8 and time 0, and reads its heading from a field that each test
 * sets. arcArray and firePower are static and shared, so @Before rebuilds the arcs for each test,
 * and tests that read the fire power set it first.
 */
package sp.Megas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;

import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.HitByBulletEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;

/*the rules Trident's jobs rest on, on a Trident outside a battle*/
public class TridentRulesTest {
	/**
	 * Read by the overridden getHeadingRadians, so a test can turn the robot before each call.
	 */
	double heading;
	Trident t = new Trident(){	//at (100,100), heading as the test sets, at full speed
		public double getX(){ return 100; }
		public double getY(){ return 100; }
		public double getHeadingRadians(){ return heading; }
		public double getVelocity(){ return 8; }
		public long getTime(){ return 0; }
	};
	
	@Before
	public void arcs(){
		// The list is static and shared by every Trident, so it is emptied first and each test
		// sees only the arcs that generateWaveArcs makes here.
		Trident.arcArray.clear();
		t.generateWaveArcs();
	}
	
	@Test
	public void arcsSpanTheWaveSpreadAndFindTheAngle(){
		assertEquals(50, Trident.arcArray.size());
		for(int i = 0; i < 50; i++){
			// Progression numbers run from -25 to 24, and only arc 26 starts with status 2.
			assertEquals(i - 25, Trident.arcArray.get(i).getProgressionNum());
			assertEquals(i == 26 ? 2 : 0, Trident.arcArray.get(i).getStatus(), 0);
		}
		// An angle of .01 falls in arc 25 (progression 0) and -.01 in arc 24. The accepted span
		// ends between .74 and .76 on each side, where null is returned.
		assertSame(Trident.arcArray.get(25), t.getArcFromAngle(.01));
		assertSame(Trident.arcArray.get(24), t.getArcFromAngle(-.01));
		assertSame(Trident.arcArray.get(0), t.getArcFromAngle(-.74));
		assertNull(t.getArcFromAngle(.76));
		assertNull(t.getArcFromAngle(-.76));
	}
	
	@Test
	public void hitBeforeAnyWaveLowersTheArcsAndBooksTheEnemysGain(){
		// A power-2 bullet arrives before any wave exists. Arc 26 drops by .4, from 2 to 1.6, and
		// the enemy is credited 100 + 6 for its hit bonus.
		t.onHitByBullet(new HitByBulletEvent(0, new Bullet(0, 0, 0, 2, "enemy", "me", false, 1)));
		assertEquals(1.6, Trident.arcArray.get(26).getStatus(), 1e-9);
		assertEquals(0, Trident.arcArray.get(25).getStatus(), 0);	//not below zero
		assertEquals(100 + Rules.getBulletHitBonus(2), t.enemyLastEnergy, 1e-9);
	}
	
	@Test
	public void firePowerRisesOnHitsAndFallsOnMissesWithinItsBounds(){
		Bullet b = new Bullet(0, 0, 0, 2.5, "me", "enemy", false, 1);
		Trident.firePower = 2.5;
		// The hit raises the power by .4, from 2.5 to 2.9. The enemy's energy drops by 4·2.5 +
		// 2·1.5 = 13, to 87.
		t.onBulletHit(new BulletHitEvent("enemy", 50, b));
		assertEquals(2.9, Trident.firePower, 1e-9);
		assertEquals(100 - Rules.getBulletDamage(2.5), t.enemyLastEnergy, 1e-9);	//not taken for a shot
		t.onBulletHit(new BulletHitEvent("enemy", 40, b));
		// A second hit leaves 2.9 where it is, and below, a second miss leaves .2, so each bound
		// holds.
		assertEquals(2.9, Trident.firePower, 1e-9);
		Trident.firePower = .3;
		t.onBulletMissed(new BulletMissedEvent(b));
		assertEquals(.2, Trident.firePower, 1e-9);
		t.onBulletMissed(new BulletMissedEvent(b));
		assertEquals(.2, Trident.firePower, 1e-9);
	}
	
	@Test
	public void escapeVectorsAverageAndTurnTheWayOfTheAngle(){
		Trident.Vector current = t.new Vector(0, 0, 10, 0);
		Trident.Vector next = t.new Vector(0, 0, 0, 10);
		// The vectors run from (0,0) to (10,0) and to (0,10), so their halved sum ends at (5,5).
		// angleTo is signed: it gives +π/2 one way and -π/2 the other.
		Trident.Vector fin = current.addTo(next).scalarMultiply(.5);
		assertEquals(5, fin.getFinishX(), 1e-9);
		assertEquals(5, fin.getFinishY(), 1e-9);
		assertEquals(Math.PI/2, current.angleTo(next), 1e-9);
		assertEquals(-Math.PI/2, next.angleTo(current), 1e-9);
	}
	
	@Test
	public void escapeBearingTakesTheShortWayAcrossNorthAndInReverse(){
		heading = 6;	//the escape point lies .38 to the right, across north
		// The point lies at compass angle .1 (x by sine, y by cosine), so the bearing is .1 - 6 +
		// 2π ≈ .38, not -5.9.
		assertEquals(.1 - 6 + 2*Math.PI, t.new Vector(0, 0, 100 + Math.sin(.1), 100 + Math.cos(.1)).getBearingRadians(), 1e-9);
		assertEquals(1, t.moveDirection);
		heading = .1;	//in reverse, the escape point lies .24 to the left of the back
		t.moveDirection = -1;
		// In reverse the bearing is taken from the back: 3 - .1 - π ≈ -.24, and the direction
		// stays -1.
		assertEquals(3 - .1 - Math.PI, t.new Vector(0, 0, 100 + Math.sin(3), 100 + Math.cos(3)).getBearingRadians(), 1e-9);
		assertEquals(-1, t.moveDirection);
	}
	
	@Test
	public void predictedShotLeadsTheWayTridentMovesOnEitherSide(){
		heading = 0;	//north, so counter-clockwise seen from an enemy to the west, clockwise from one to the east
		// The bullet speed for power 1 is 20 - 3 = 17, so the lead is Trident's speed of 8 over
		// 17, its sign set by the enemy's side.
		assertEquals(-8/17.0, t.getPredictiveShotDegree(new ScannedRobotEvent("west", 100, -Math.PI/2, 100, 0, 0), 1), 1e-9);
		assertEquals(8/17.0, t.getPredictiveShotDegree(new ScannedRobotEvent("east", 100, Math.PI/2, 100, 0, 0), 1), 1e-9);
	}
}
