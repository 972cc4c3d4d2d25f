/*
 * Runs three headless battles once for the class and checks Trident's behaviour from their turn
 * snapshots. It covers colours and the opening radar sweep, radar lock and fire power against a
 * still target, charging when well ahead, wave surfing, and the printed arc statuses of
 * TridentProbe. It also replays the painting calls through a recording graphics. The tests only
 * read the shared static BattleRun results; index 0 is always Trident or the probe, and index 1 is
 * the sample robot.
 */
package sp.Megas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import net.sf.robocode.robotpaint.Graphics2DSerialized;
import net.sf.robocode.ui.battleview.MirroredGraphics;

import robocode.control.snapshot.BulletState;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;
import robocode.util.Utils;

/*Trident's jobs in real Robocode battles, headless*/
public class TridentTest {
	static BattleRun fire;	//against sample.Fire, which fires back, with Trident's painting on
	static BattleRun duck;	//against sample.SittingDuck, which never moves nor fires
	static BattleRun probe;	//TridentProbe, Trident printing its arcs, against sample.Fire
	
	@BeforeClass
	public static void battles(){
		// Each BattleRun.of call waits until its battle ends, so all three runs are complete
		// before any test reads them.
		fire = BattleRun.of("sp.Megas.Trident*,sample.Fire", 2, true);
		duck = BattleRun.of("sp.Megas.Trident*,sample.SittingDuck", 1, false);
		probe = BattleRun.of("sp.Megas.TridentProbe*,sample.Fire", 1, false);
	}
	
	@Test
	public void startsInRobocode(){
		// No battle error was reported.
		assertEquals("[]", fire.errors.toString());
		IRobotSnapshot me = fire.turns.get(0).getRobots()[0];
		assertEquals(new Color(255,188,0).getRGB(), me.getBodyColor());
		assertEquals(new Color(22,101,117).getRGB(), me.getGunColor());
		assertEquals(new Color(255,188,0).getRGB(), me.getRadarColor());
		assertEquals(new Color(255,215,0).getRGB(), me.getScanColor());
		IRobotSnapshot sweep = me;
		// Walks forward to the first turn where the radar leaves the body heading. If that never
		// happens, the loop runs past the end of the list and the test ends with an exception.
		for(int i = 1; sweep.getRadarHeading() == sweep.getBodyHeading(); i++)
			sweep = fire.turns.get(i).getRobots()[0];
		//the radar starts its sweep once the gun has turned 90 degrees left
		assertEquals(-Math.PI/2, Utils.normalRelativeAngle(sweep.getGunHeading() - sweep.getBodyHeading()), 1e-9);
		assertEquals(Math.PI/4, Utils.normalRelativeAngle(sweep.getRadarHeading() - sweep.getBodyHeading()), 1e-9);
		// Marks each round that has at least one turn, so both rounds must have been played.
		boolean[] rounds = new boolean[2];
		for(ITurnSnapshot t : fire.turns){
			rounds[t.getRound()] = true;
			assertFalse(BattleRun.output(t), BattleRun.output(t).contains("Exception"));
			for(IBulletSnapshot b : t.getBullets())
				if(b.getOwnerIndex() == 0)
					assertEquals(new Color(255,215,0).getRGB(), b.getColor());
		}
		assertArrayEquals(new boolean[]{true, true}, rounds);
	}
	
	@Test
	public void locksRadarAndFiresWithAdaptivePower(){
		boolean locked = false;
		String powers = "";
		int lastShot = -1;
		for(ITurnSnapshot t : duck.turns){
			IRobotSnapshot[] r = t.getRobots();
			// Stops at the enemy's death or at a lead of more than 40, since charging changes the
			// power rule.
			if(r[1].getEnergy() == 0 || r[0].getEnergy() - r[1].getEnergy() > 40)	//then it charges
				break;
			boolean scanned = BattleRun.output(t).contains("angle = ");
			// Once a scan line is printed, every later turn must print one too, until charging
			// begins.
			assertTrue("scan lost at turn " + t.getTurn(), scanned || !locked);
			locked = scanned;
			for(IBulletSnapshot b : t.getBullets()){
				// A bullet shows up in every turn it flies, so only an id above the last one seen
				// adds its power, once per shot.
				if(b.getOwnerIndex() == 0 && b.getBulletId() > lastShot){
					lastShot = b.getBulletId();
					powers += " " + b.getPower();
				}
				// Every Trident bullet is either flying or has struck the victim: against a still
				// target none misses.
				if(b.getOwnerIndex() == 0)	//no random offset at a stationary enemy
					assertTrue(b.getState() == BulletState.HIT_VICTIM || b.getState() == BulletState.MOVING);
			}
		}
		//two shots fly before the first hit raises the power by 0.4; it is not raised again from 2.9
		assertEquals(" 2.5 2.5 2.9 2.9", powers);
	}
	
	@Test
	public void chargesAtFullPowerWhenFarAheadWithNoWave(){
		boolean ahead = false;
		// 1000 is the 800×600 field's diagonal, so it is never below a real distance.
		double closest = 1000;
		int lastShot = -1, shotsAhead = 0;
		for(ITurnSnapshot t : duck.turns){
			IRobotSnapshot[] r = t.getRobots();
			for(IBulletSnapshot b : t.getBullets()){
				if(b.getOwnerIndex() == 0 && b.getBulletId() > lastShot){
					lastShot = b.getBulletId();
					if(ahead){
						shotsAhead++;
						assertEquals(3, b.getPower(), 1e-9);
					}
				}
			}
			// Bullets are checked before this update, so a shot fired in the turn the lead first
			// passes 40 is not required to be power 3.
			ahead |= r[0].getEnergy() - r[1].getEnergy() > 40;
			if(ahead)
				closest = Math.min(closest, Math.hypot(r[0].getX() - r[1].getX(), r[0].getY() - r[1].getY()));
		}
		assertTrue(shotsAhead > 0 && closest < 40);	//robots touch at 36
	}
	
	@Test
	public void surfsTheWavesOfEnemyFire(){
		// Each value is the first turn of its event, and stays -1 until that event is seen.
		int shot = -1, wave = -1, passed = -1, moved = -1;
		// Only the first round is used, up to the index of round 1's first turn.
		List<ITurnSnapshot> round = fire.turns.subList(0, firstTurnOfRound(fire, 1));
		IRobotSnapshot start = round.get(0).getRobots()[0];
		for(ITurnSnapshot t : round){
			IRobotSnapshot me = t.getRobots()[0];
			for(IBulletSnapshot b : t.getBullets())
				if(b.getOwnerIndex() == 1 && shot < 0)
					shot = t.getTurn();
			if(wave < 0 && BattleRun.output(t).contains("enemy fired"))
				wave = t.getTurn();
			if(passed < 0 && BattleRun.output(t).contains("a.getStatus"))
				passed = t.getTurn();
			if(moved < 0 && (me.getX() != start.getX() || me.getY() != start.getY()))
				moved = t.getTurn();
		}
		// The wave must be noticed in the turn the enemy bullet first appears, or in the turn
		// after.
		assertTrue("shot " + shot + " wave " + wave, shot > 0 && wave >= shot && wave <= shot + 1);
		assertTrue("moved at " + moved, moved > wave && moved <= wave + 2);	//still until a wave comes
		assertTrue("passed at " + passed, passed > wave);
		String out = "";
		for(ITurnSnapshot t : fire.turns)
			out += BattleRun.output(t);
		assertTrue(out.contains("lowering arc"));
		assertTrue("each wave is removed once it has passed", count(out, "a.getStatus") <= count(out, "enemy fired"));
	}
	
	@Test
	public void raisesTheArcsWhereItWasHit(){
		int hitsInWaves = 0;
		for(ITurnSnapshot t : probe.turns){
			String[] lines = BattleRun.output(t).split("\n");
			for(int l = 0; l < lines.length; l++){
				if(!lines[l].startsWith("hit "))
					continue;
				// The probe prints its "arcs" line right after the "hit" line, so line l+1 holds
				// the statuses after the hit.
				double[] before = numbers(lines[l]), after = numbers(lines[l+1]);
				// This is the index of the upcoming wave's arc, or -1 when there is no wave or its
				// angle lies outside every arc.
				int k = (int)before[0];
				double[] expected = new double[50];
				for(int i = 0; i < 50; i++)	//all arcs lowered
					expected[i] = before[i+1] >= .4 ? before[i+1] - .4 : before[i+1];
				if(k >= 0){	//the arc at the upcoming wave's angle and its neighbours raised
					hitsInWaves++;
					// The hit arc gains 2 only if it is at most 1 after lowering.
					if(expected[k] <= 1)
						expected[k] += 2;
					// Neighbours are raised only for k from 3 to 47; k = 2 gives no neighbour
					// raise.
					if(k + 2 < 50 && k - 2 > 0){
						expected[k+1] += 1;
						expected[k-1] += 1;
						expected[k+2] += .5;
						expected[k-2] += .5;
					}
				}
				assertArrayEquals(lines[l], expected, after, 1e-9);
			}
		}
		assertTrue(hitsInWaves > 0);
	}
	
	@Test
	public void paintsWavesVectorsAndArcs(){
		boolean bothWaves = false;
		for(ITurnSnapshot t : fire.turns){
			// Called by reflection on the snapshot's own class. Turns in which Trident painted
			// nothing are skipped.
			byte[] calls = (byte[])BattleRun.call(t.getRobots()[0], "getGraphicsCalls", new Class<?>[0]);
			if(calls == null)
				continue;
			//replayed as Robocode's battle view does
			View view = new View();
			// 600 is the battlefield height given to the mirror, which flips y as the battle view
			// does.
			view.bind(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).createGraphics(), 600);
			Graphics2DSerialized robotGraphics = new Graphics2DSerialized();
			robotGraphics.setPaintingEnabled(true);
			robotGraphics.processTo(view, calls);
			// Only turns that drew a wave oval are checked.
			if(view.drawn.contains("oval")){
				assertTrue(view.drawn, view.drawn.contains(" oval red"));	//the upcoming wave
				assertTrue(view.drawn, view.drawn.contains(" current") && view.drawn.contains(" Final"));
				//the 50 arcs, made once per battle, for each escape vector
				assertEquals(view.drawn, 50 * (count(view.drawn, " current") + count(view.drawn, " next")), count(view.drawn, " dot"));
				if(view.drawn.contains(" oval blue")){
					bothWaves = true;
					assertTrue(view.drawn, view.drawn.contains(" next"));
				}
			}
		}
		// At least one turn must have shown both waves.
		assertTrue(bothWaves);
	}
	
	@Test
	public void arcsDecayOnEachScan(){
		double[] arcs = new double[50];
		// The arcs start as generateWaveArcs leaves them: all 0 except arc 26 at 2.
		arcs[26] = 2;
		int scans = 0;
		for(ITurnSnapshot t : probe.turns){
			String out = BattleRun.output(t);
			if(out.contains("enemy fired"))	//then waves raise arcs too
				break;
			if(!out.contains("scan "))
				continue;
			for(int i = 0; i < 50; i++)
				arcs[i] -= arcs[i] >= .01 ? .01 : 0;
			// The scan line is the first line from "scan " onward in that turn's output.
			assertArrayEquals(out, arcs, numbers(out.substring(out.indexOf("scan ")).split("\n")[0]), 1e-9);
			scans++;
		}
		// More than 10 scans must come before the first wave.
		assertTrue(scans > 10);
	}
	
	/**
	 * Records a text trace of the replay: each outline oval with its colour name, each small fill
	 * as a dot, and each string drawn. The tests search this trace.
	 */
	static class View extends MirroredGraphics {
		String drawn = "";
		Color color;
		
		public void setColor(Color c){
			super.setColor(c);
			color = c;
		}
		
		public void drawOval(int x, int y, int width, int height){
			super.drawOval(x, y, width, height);
			drawn += " oval " + (color.equals(Color.red) ? "red" : color.equals(Color.blue) ? "blue" : color);
		}
		
		public void fillOval(int x, int y, int width, int height){	//an arc, green (safe) to red
			super.fillOval(x, y, width, height);
			// Arc dots are 8 wide, and their green-to-red colours carry no blue.
			if(width == 8 && color.getBlue() == 0)
				drawn += " dot";
		}
		
		public void drawString(String s, int x, int y){
			super.drawString(s, x, y);
			drawn += " " + s;
		}
	}
	
	static int count(String s, String part){
		// The part is a regular expression, and the limit -1 keeps trailing empty pieces. So a
		// string ending in the part still counts it: "x a.getStatus" gives 1.
		return s.split(part, -1).length - 1;
	}
	
	static int firstTurnOfRound(BattleRun run, int round){
		for(int i = 0; i < run.turns.size(); i++)
			if(run.turns.get(i).getRound() == round)
				return i;
		// Returns the size when the round never appears, so subList then takes every turn.
		return run.turns.size();
	}
	
	/**
	 * Drops the leading word ("hit", "scan", "arcs") and parses the rest. After "hit", the first
	 * number is the arc index, followed by the 50 statuses.
	 */
	static double[] numbers(String line){
		String[] words = line.split(" ");
		double[] n = new double[words.length - 1];
		for(int i = 1; i < words.length; i++)
			n[i-1] = Double.parseDouble(words[i]);
		return n;
	}
}
