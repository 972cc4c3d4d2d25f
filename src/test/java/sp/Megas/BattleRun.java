package sp.Megas;

import java.util.ArrayList;
import java.util.List;

import net.sf.robocode.battle.IBattleManagerBase;
import net.sf.robocode.core.ContainerBase;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RandomFactory;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSpecification;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleErrorEvent;
import robocode.control.events.RoundStartedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.ITurnSnapshot;

/*A real Robocode battle, headless, of the robot at index 0 against a sample robot, kept turn by turn.
  The robots folder (ROBOTPATH) is set by the build.*/
public class BattleRun extends BattleAdaptor {
	static RobocodeEngine engine;
	List<ITurnSnapshot> turns = new ArrayList<ITurnSnapshot>();
	List<String> errors = new ArrayList<String>();
	boolean painting;
	
	public static BattleRun of(String robots, int rounds, boolean painting){
		if(engine == null)
			engine = new RobocodeEngine();
		RandomFactory.resetDeterministic(0);	//same start positions each run
		BattleRun run = new BattleRun();
		run.painting = painting;
		RobotSpecification[] specs = engine.getLocalRepository(robots);
		if(specs.length != 2)
			throw new IllegalStateException("robots not found: " + robots);
		engine.addBattleListener(run);
		engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600), specs), true);
		engine.removeBattleListener(run);
		return run;
	}
	
	public void onRoundStarted(RoundStartedEvent e){
		if(painting){	//what Robocode's window does when painting is on (PAINTING=true); its classes are the engine's own loader's
			Object battleManager = ContainerBase.getComponent(IBattleManagerBase.class);
			call(battleManager, "setPaintEnabled", new Class<?>[]{int.class, boolean.class}, 0, true);
		}
	}
	
	public static Object call(Object o, String method, Class<?>[] types, Object... args){
		try{
			return o.getClass().getMethod(method, types).invoke(o, args);
		}catch(Exception x){
			throw new IllegalStateException(x);
		}
	}
	
	public void onTurnEnded(TurnEndedEvent e){
		turns.add(e.getTurnSnapshot());
	}
	
	public void onBattleError(BattleErrorEvent e){
		errors.add(e.getError());
	}
	
	/*what the robot at index 0 printed in this turn*/
	public static String output(ITurnSnapshot t){
		String s = t.getRobots()[0].getOutputStreamSnapshot();
		return s == null ? "" : s;
	}
}
