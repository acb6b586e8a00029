// Stand-in for the Hierarchy game engine, which no registry serves.
package fi.zem.aiarch.game.hierarchy;

// Equal by type, from and to, which its printed form holds.
public class Move {
	final MoveType type;
	final Coord from, to;
	private final Piece target;

	Move(MoveType type, Coord from, Coord to, Piece target) {
		this.type = type;
		this.from = from;
		this.to = to;
		this.target = target;
	}

	public MoveType getType() { return type; }
	public Piece getTarget() { return target; }

	@Override
	public boolean equals(Object o) { return o instanceof Move && toString().equals(o.toString()); }
	@Override
	public int hashCode() { return toString().hashCode(); }
	@Override
	public String toString() { return type + " " + from + " " + to; }
}
