// Stand-in for the Hierarchy game engine, which no registry serves.
package fi.zem.aiarch.game.hierarchy;

import java.util.List;
import java.util.Random;

// The host: plays the players named by args[0] (RED) and args[1] (BLUE) against each other.
public class Engine {
	public static void main(String[] args) throws Exception {
		Engine engine = new Engine();
		Player[] players = new Player[2];
		long[] timeLeft = { 600000, 600000 };
		for (Side side : Side.values()) {
			players[side.ordinal()] = (Player) Class.forName(args[side.ordinal()]).getConstructor(Random.class).newInstance(new Random());
			players[side.ordinal()].start(engine, side);
		}
		Situation situation = new Situation();
		for (int ply = 1; ply <= 200 && situation.getWinner() == null; ply++) {
			List<Move> legal = situation.legal();
			if (legal.isEmpty()) break;
			int i = situation.getTurn().ordinal();
			long time = System.currentTimeMillis();
			Move move = players[i].move(situation, (int) timeLeft[i]);
			timeLeft[i] -= System.currentTimeMillis() - time;
			if (!legal.contains(move)) throw new IllegalStateException(situation.getTurn() + " made an illegal move: " + move);
			System.out.println(ply + " " + situation.getTurn() + " " + move);
			situation.apply(move);
		}
		System.out.println("winner: " + (situation.getWinner() == null ? "none" : situation.getWinner()));
	}
}
