// Stand-in for the Hierarchy game engine, which no registry serves.
package fi.zem.aiarch.game.hierarchy;

public class Piece {
	private final Side side;
	private final int value;

	Piece(Side side, int value) {
		this.side = side;
		this.value = value;
	}

	public Side getSide() { return side; }
	public int getValue() { return value; }
}
