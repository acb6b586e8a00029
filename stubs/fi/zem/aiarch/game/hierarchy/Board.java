// Stand-in for the Hierarchy game engine, which no registry serves.
package fi.zem.aiarch.game.hierarchy;

import java.util.ArrayList;
import java.util.List;

public class Board {
	static final int[] DX = { 1, -1, 0, 0 }, DY = { 0, 0, 1, -1 };
	final Piece[][] grid = new Piece[9][];

	public static class Square extends Coord {
		private final Piece piece;

		Square(int x, int y, Piece piece) {
			super(x, y);
			this.piece = piece;
		}

		public int getX() { return x; }
		public int getY() { return y; }
		public Piece getPiece() { return piece; }
	}

	// The starting position, or a copy of board o.
	Board(Board o) {
		for (int x = 0; x < 9; x++) {
			grid[x] = o != null ? o.grid[x].clone() : new Piece[9];
			for (int y = 0; o == null && y < 9; y++) {
				if (x + y <= 5) grid[x][y] = new Piece(Side.RED, 6 - x - y);
				if (x + y >= 11) grid[x][y] = new Piece(Side.BLUE, x + y - 10);
			}
		}
	}

	Piece at(int x, int y) { return x < 0 || y < 0 || x > 8 || y > 8 ? null : grid[x][y]; }
	boolean free(int x, int y) { return x >= 0 && y >= 0 && x < 9 && y < 9 && grid[x][y] == null; }
	public Piece get(Coord c) { return at(c.x, c.y); }

	// Squares holding a piece of side, or every square when side is null.
	public List<Square> pieces(Side side) {
		List<Square> r = new ArrayList<Square>();
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				if (side == null || grid[x][y] != null && grid[x][y].getSide() == side) r.add(new Square(x, y, grid[x][y]));
			}
		}
		return r;
	}

	public Side owner(Coord c) { return c.x + c.y <= 5 ? Side.RED : c.x + c.y >= 11 ? Side.BLUE : null; }
	public int firepower(Side side, Coord c) { return firepower(side, c.x, c.y); }

	public int firepower(Side side, int x, int y) {
		int f = 0;
		for (int d = 0; d < 4; d++) {
			Piece q = at(x + DX[d], y + DY[d]);
			if (q != null) f += q.getSide() == side ? q.getValue() : -q.getValue();
		}
		return f;
	}
}
