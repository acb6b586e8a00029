/*
 * Checks Vince's play through four outcomes: every move it makes is legal, as BLUE it ends with
 * more pieces than a random RED player, it plays an offered DESTROY at once, and it leaves a
 * repeating cycle. The play helper drives two players from the starting position and records each
 * ply in the two shared lists. Each test calls play once and then inspects those lists. JUnit 4
 * makes a new instance for each test, so the lists start empty every time.
 */
package vince;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import fi.zem.aiarch.game.hierarchy.Engine;
import fi.zem.aiarch.game.hierarchy.Move;
import fi.zem.aiarch.game.hierarchy.MoveType;
import fi.zem.aiarch.game.hierarchy.Player;
import fi.zem.aiarch.game.hierarchy.Side;
import fi.zem.aiarch.game.hierarchy.Situation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class VinceTest {
	/**
	 * The two lists share one index: offered.get(i) is the legal list shown before played.get(i)
	 * was chosen.
	 */
	private final List<List<Move>> offered = new ArrayList<List<Move>>();
	private final List<Move> played = new ArrayList<Move>();

	// Plays from the starting position as the host does, keeping each ply's legal moves and the move made.
	private Situation play(Player red, Player blue, int plies) {
		red.start(new Engine(), Side.RED);
		blue.start(new Engine(), Side.BLUE);
		Situation situation = new Situation();
		while (played.size() < plies) {
			offered.add(situation.legal());
			// Every call receives the same 600000 time budget, because nothing subtracts the time
			// each move used.
			played.add((situation.getTurn() == Side.RED ? red : blue).move(situation, 600000));
			situation = situation.copyApply(played.get(played.size() - 1));
		}
		return situation;
	}

	/**
	 * Chooses uniformly from the legal list. The seed fixes the draws, but the games still vary
	 * because Vince uses an unseeded Random.
	 */
	private static Player randomPlayer(final Random rnd) {
		return new Player() {
			@Override
			public void start(Engine engine, Side side) {}

			@Override
			public Move move(Situation situation, int timeLeft) {
				List<Move> legal = situation.legal();
				return legal.get(rnd.nextInt(legal.size()));
			}
		};
	}

	@Test
	public void playsLegalMovesAsRedAndBlue() {
		play(new Vince(new Random()), new Vince(new Random()), 30);
		for (int i = 0; i < played.size(); i++) assertTrue("ply " + i, offered.get(i).contains(played.get(i)));
	}

	@Test
	public void searchOutplaysRandomPlayerAsBlue() {
		Situation situation = play(randomPlayer(new Random(1)), new Vince(new Random()), 40);
		// Red must hold strictly fewer pieces after 40 plies, so an equal count fails.
		assertTrue(situation.getBoard().pieces(Side.RED).size() < situation.getBoard().pieces(Side.BLUE).size());
	}

	@Test
	public void destroysAtOnce() {
		play(new Vince(new Random()), randomPlayer(new Random(2)), 40);
		int destroys = 0;
		// Even plies belong to Vince as RED, since play starts with RED to move and the turns
		// alternate.
		for (int i = 0; i < played.size(); i += 2) {
			// Only the first offered move is examined, so a DESTROY that appears later in the list
			// is neither counted nor checked.
			if (offered.get(i).get(0).getType() != MoveType.DESTROY) continue;
			destroys++;
			assertEquals(offered.get(i).get(0), played.get(i));
		}
		assertTrue(destroys > 0);
	}

	@Test
	public void breaksRepetition() {
		play(new Vince(new Random()), new Vince(new Random()), 16);
		int cycles = 0;
		for (int p = 6; p < played.size(); p++) {
			// A cycle means the last two moves repeat those four plies earlier. For example, at
			// p=10 this needs played[9]==played[5] and played[8]==played[4]. The loop starts at
			// p=6 so that p-6 is never negative.
			if (!played.get(p - 1).equals(played.get(p - 5)) || !played.get(p - 2).equals(played.get(p - 6))) continue;
			cycles++;
			assertNotEquals(played.get(p - 4), played.get(p));
		}
		// Requires at least one cycle within the 16 plies, so the assertion above is actually
		// exercised.
		assertTrue(cycles > 0);
	}
}
