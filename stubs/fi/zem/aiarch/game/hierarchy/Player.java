// Stand-in for the Hierarchy game engine, which no registry serves.
package fi.zem.aiarch.game.hierarchy;

public interface Player {
	void start(Engine engine, Side side);
	Move move(Situation situation, int timeLeft);
}
