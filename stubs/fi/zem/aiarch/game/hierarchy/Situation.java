// Stand-in for the Hierarchy game engine, which no registry serves.
package fi.zem.aiarch.game.hierarchy;

import java.util.ArrayList;
import java.util.List;

public class Situation {
	private final Board board;
	private Side turn = Side.RED, winner;
	private Move previous;
	// Each side's standing attack, by ordinal: the attacker's square and the target's.
	private final Coord[] attacker, target;

	public Situation() {
		board = new Board(null);
		attacker = new Coord[2];
		target = new Coord[2];
	}

	private Situation(Situation o) {
		board = new Board(o.board);
		turn = o.turn;
		winner = o.winner;
		previous = o.previous;
		attacker = o.attacker.clone();
		target = o.target.clone();
	}

	public Board getBoard() { return board; }
	public Side getTurn() { return turn; }
	public Side getWinner() { return winner; }
	public Move getPreviousMove() { return previous; }
	public Coord getTarget(Side side) { return target[side.ordinal()]; }

	public boolean isExhausted(Coord c) {
		for (int d = 0; d < 4; d++) {
			if (board.free(c.x + Board.DX[d], c.y + Board.DY[d])) return false;
		}
		return true;
	}

	public List<Move> legal() {
		List<Move> r = new ArrayList<Move>();
		if (winner != null) return r;
		Coord t = getTarget(turn);
		if (t != null) r.add(new Move(MoveType.DESTROY, attacker[turn.ordinal()], t, board.get(t)));
		List<Board.Square> enemies = board.pieces(turn == Side.RED ? Side.BLUE : Side.RED);
		for (Board.Square s : board.pieces(turn)) {
			for (int d = 0; d < 4; d++) {
				for (int i = 1; i <= s.getPiece().getValue() && board.free(s.x + i * Board.DX[d], s.y + i * Board.DY[d]); i++) {
					r.add(new Move(MoveType.MOVE, s, new Coord(s.x + i * Board.DX[d], s.y + i * Board.DY[d]), null));
				}
			}
			if (board.owner(s) == turn) continue;
			int f = board.firepower(turn, s);
			for (Board.Square e : enemies) {
				if (e.distance(s) <= f) r.add(new Move(MoveType.ATTACK, s, e, e.getPiece()));
			}
		}
		return r;
	}

	public Situation copyApply(Move m) {
		Situation s = new Situation(this);
		s.apply(m);
		return s;
	}

	public void apply(Move m) {
		if (m.type == MoveType.MOVE) {
			board.grid[m.to.x][m.to.y] = board.get(m.from);
			board.grid[m.from.x][m.from.y] = null;
		}
		if (m.type == MoveType.ATTACK) {
			attacker[turn.ordinal()] = m.from;
			target[turn.ordinal()] = m.to;
		}
		if (m.type == MoveType.DESTROY) {
			if (board.get(m.to).getValue() == 6) winner = turn;
			board.grid[m.to.x][m.to.y] = null;
		}
		// An attack ends when its attacker or target has left its square or the target is out of reach.
		for (Side s : Side.values()) {
			Coord a = attacker[s.ordinal()], t = target[s.ordinal()];
			if (t != null && (board.get(a) == null || board.get(t) == null || a.distance(t) > board.firepower(s, a))) target[s.ordinal()] = null;
		}
		previous = m;
		turn = turn == Side.RED ? Side.BLUE : Side.RED;
	}
}
