/*
 * Plays the hierarchy board game: each turn it logs the opponent's last move and its own reply,
 * bans any reply that would restart a detected repeat cycle, then picks a move by a depth-4
 * negamax alpha-beta search. Leaves are scored by a static evaluation that is positive when RED is
 * ahead. It sums signed piece values weighted by board position and RED firepower, plus a threat
 * term for each side's target square. start must run before move, since it creates the ban set and
 * history that move relies on.
 */
package vince;

import fi.zem.aiarch.game.hierarchy.Board;
import fi.zem.aiarch.game.hierarchy.Coord;
import fi.zem.aiarch.game.hierarchy.Engine;
import fi.zem.aiarch.game.hierarchy.Move;
import fi.zem.aiarch.game.hierarchy.MoveType;
import fi.zem.aiarch.game.hierarchy.Piece;
import fi.zem.aiarch.game.hierarchy.Player;
import fi.zem.aiarch.game.hierarchy.Side;
import fi.zem.aiarch.game.hierarchy.Situation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class Vince implements Player {
	
	private Random rnd;
	/**
	 * Bans persist for the whole game once added.
	 */
	private HashSet<Move> bannedMoves;
	/**
	 * Holds the opponent's and our moves interleaved, so from the newest entry the indices
	 * alternate between opponent and us.
	 */
	private ArrayList<Move> history;
	
	public Vince(Random rnd) {
		this.rnd = rnd;
	}

	@Override
	public void start(Engine engine, Side side) {
		bannedMoves = new HashSet<Move>();
		history = new ArrayList<Move>();
	}

	@Override
	public Move move(Situation situation, int timeLeft) {
		List<Move> legalMoves = situation.legal();
		final Move prev = situation.getPreviousMove();
		if (prev != null) history.add(prev);
		
		// With history a,b,c,d,a,b (n=5), h[5]=h[1] and h[4]=h[0], so h[2]=c, our reply in the
		// previous round of the cycle, is banned.
		if (history.size() > 5) { // Can assume that history has at least 6 elements
			int n = history.size()-1; // last element: handle this move (will be n+1) as well.
			if (history.get(n).equals(history.get(n-4)) && history.get(n-1).equals(history.get(n-5))) {
				bannedMoves.add(history.get(n-3)); // ban the move that was already "tried" by us at the previous dupe
			}
			
			// ban the bastards
			Iterator<Move> it = legalMoves.iterator();
			while (it.hasNext()) {
				Move m = it.next();
				if (bannedMoves.contains(m)) it.remove();
			}
		}
		
		// If every legal move is banned the list is empty, and calculateMovesAlphaBeta reads its
		// first element.
		Move move = calculateMovesAlphaBeta(situation, legalMoves, situation.getTurn());
		history.add(move);
		return move;
	}

	private final static int[][] positionCoefficient = {
											{0, 0, 0, 0, 0, 0, 1, 1, 1},
											{0, 0, 0, 0, 0, 1, 1, 1, 1},
											{0, 0, 0, 0, 2, 2, 1, 1, 1},
											{0, 0, 0, 3, 2, 2, 2, 1, 0},
											{0, 0, 2, 2, 2, 2, 2, 0, 0},
											{0, 1, 2, 2, 2, 3, 0, 0, 0},
											{1, 1, 1, 2, 2, 0, 0, 0, 0},
											{1, 1, 1, 1, 0, 0, 0, 0, 0},
											{1, 1, 1, 0, 0, 0, 0, 0, 0} };
	private final static float generalPositionCoefficient = 0.01F;
	
	// just like position coefficient, but it takes the middle of the board
	private final static int[][] firepowerCoefficient = {
		{0, 0, 0, 0, 0, 0, 1, 1, 1},
		{0, 0, 0, 0, 0, 1, 1, 1, 1},
		{0, 0, 0, 0, 1, 1, 1, 1, 1},
		{0, 0, 0, 1, 1, 1, 1, 1, 0},
		{0, 0, 1, 1, 1, 1, 1, 0, 0},
		{0, 1, 1, 1, 1, 1, 0, 0, 0},
		{1, 1, 1, 1, 1, 0, 0, 0, 0},
		{1, 1, 1, 1, 0, 0, 0, 0, 0},
		{1, 1, 1, 0, 0, 0, 0, 0, 0} };
	private final static float generalFirepowerCoefficient = 0.3F;
	
	private final static float generalThreatCoefficient = -0.75F;
	private final static float generalExhaustedCoefficient = 0.75F;
	
	private final static float threatTargetHomezoneCoefficient = 0.75F;
	private final static float threatFirepowerCoefficient = 0.5F;
	
	/**
	 * Tables are indexed [y][x]; a square with coefficient 3 gives 1+3*0.01=1.03.
	 */
	private static float getCoordinateCoefficient(int x, int y) {
		return 1 + positionCoefficient[y][x] * generalPositionCoefficient;
	}
	
	private static float getFirepowerCoefficient(int x, int y) {
		return firepowerCoefficient[y][x] * generalFirepowerCoefficient;
	}
	
	private static float calculateSituation(Situation situation ) {
		float sum = 0F;
		Board b = situation.getBoard();
		// Uses the raw getValue rather than pieceValues. The firepower term always uses RED
		// firepower, whichever side owns the piece.
		for (Board.Square sq : situation.getBoard().pieces(null)) {
			Piece p = sq.getPiece();
			if (p == null) continue;
			int pv = (p.getSide() == Side.RED ? 1 : -1) * p.getValue();
			int x = sq.getX();
			int y = sq.getY();
			sum += pv * getCoordinateCoefficient(x, y) + getFirepowerCoefficient(x, y) * b.firepower(Side.RED, x, y);
		}
		
		// calculate threats
		Coord target = situation.getTarget(Side.BLUE);
		if (target != null) sum += calculateThreat(situation, target, Side.RED);
		target = situation.getTarget(Side.RED);
		if (target != null) sum += calculateThreat(situation, target, Side.BLUE);
		return sum;
	}
	
	private static float calculateThreat(Situation situation, Coord target, Side opposingside) {
		Board b = situation.getBoard();
		// The target square must hold a piece; the signed value comes from pieceValues. With value
		// 2, not in the opposing homezone, not exhausted and RED firepower 2:
		// (2+0.5*2)*-0.75=-2.25.
		float threat = getPieceValue(b.get(target));
		if (b.owner(target) == opposingside) {
			threat *= threatTargetHomezoneCoefficient;
		} else if (situation.isExhausted(target)) {
			threat *= generalExhaustedCoefficient;
		} else {
			threat += threatFirepowerCoefficient * b.firepower(Side.RED, target);
		}
		return threat * generalThreatCoefficient;
	}
	
	/***** ALPHABETA SEARCH *****/
	private final static int[] pieceValues = { 0, 1, 2, 3, 4, 5, 1000 };
	
	private final static int alphaBetaDepth = 4;
	
	private final static int minInfinity = -10000;
	private final static int maxInfinity = 10000;
	
	/**
	 * Maps values 0 to 5 to themselves and 6 to 1000, negated for BLUE.
	 */
	private static int getPieceValue(Piece p) {
		if (p.getSide() == Side.BLUE) {
			return -1 * pieceValues[p.getValue()];
		} else {
			return pieceValues[p.getValue()];
		}
	}
	
	// Class for storing value-move pair result from alphaBeta
	private static class AB {
		private float value;
		private Move move;
		private AB(float v, Move m) { value = v; move = m; }
	}
	
	// Comparator for generating semi-sensible move queue for alphabeta
	private final static Comparator<Move> moveComparator = new Comparator<Move>() {
		@Override
		public int compare(Move x, Move y) {
			MoveType tx = x.getType();
			MoveType ty = y.getType();
			boolean ttx = tx == MoveType.DESTROY;
			boolean tty = ty == MoveType.DESTROY;
			if (!ttx && !tty) {
				ttx = tx == MoveType.ATTACK;
				tty = ty == MoveType.ATTACK;
				if (!ttx && !tty) {
					return 0;
				} else {
					// Ascending sort therefore places DESTROY moves after all others, then ATTACK
					// moves by increasing target value.
					return ttx ? (tty ?
										x.getTarget().getValue() - y.getTarget().getValue() : 1) : -1;
				}
			} else {
				return ttx ? (tty ? 0 : 1) : -1;
			}
		}
	};
	
	private static AB alphaBeta(Situation situation, List<Move> moves, int depth, float alpha, float beta, boolean reverse) {
		// Leaves are always RED-positive unless reverse flips them. Because the depth is even,
		// each leaf is at the root player's turn, and its value is negated four times on the way
		// up, so it reaches the root unchanged.
		if (depth == 0) {
			if (reverse) { 
				return new AB(-calculateSituation(situation), null);
			} else { 
				return new AB(calculateSituation(situation), null);
			}
		}
		
		Move bestMove = null;
		for (Move move : moves) {
			Situation newSituation = situation.copyApply(move);
			List<Move> newMoves = moves;
			// At depth 1 the child is a leaf that ignores its move list, so legal moves are not
			// generated there.
			if (depth > 1) {
				newMoves = newSituation.legal();
				Collections.sort(newMoves, moveComparator);
			}
			AB child = alphaBeta(newSituation, newMoves, depth-1, -beta, -alpha, reverse);
			float childValue = -child.value;
			if (childValue > alpha) { 
				alpha = childValue;
				bestMove = move;
			}
			if (alpha >= beta) break;
		}
		// Returns alpha, fail-hard, and bestMove stays null when no move exceeds the incoming
		// alpha.
		return new AB(alpha, bestMove);
	}
	
	private static Move calculateMovesAlphaBeta(Situation situation, List<Move> moves, Side currentside) {
		// Immediately capture target, don't waste time
		if (moves.get(0).getType() == MoveType.DESTROY) return moves.get(0);
		Collections.sort(moves, moveComparator);
		// reverse is set for BLUE so the search maximises from BLUE's view.
		return alphaBeta(situation, moves, alphaBetaDepth, minInfinity, maxInfinity, currentside == Side.BLUE).move;
	}
	
}
