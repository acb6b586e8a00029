// Stand-in for the Hierarchy game engine, which no registry serves.
package fi.zem.aiarch.game.hierarchy;

public class Coord {
	final int x, y;

	public Coord(int x, int y) {
		this.x = x;
		this.y = y;
	}

	int distance(Coord c) { return Math.abs(x - c.x) + Math.abs(y - c.y); }

	@Override
	public boolean equals(Object o) { return o instanceof Coord && ((Coord) o).x == x && ((Coord) o).y == y; }
	@Override
	public int hashCode() { return x * 9 + y; }
	@Override
	public String toString() { return (char) ('a' + x) + "" + (y + 1); }
}
