package com.solberia.views.banner.roulettewheelselection;

/**
 * A candidate paired with its fitness score, as the selection strategies weigh it.
 */
public class EvaluatedCandidate<T> {

    private final T candidate;
    private final double fitness;

    public EvaluatedCandidate(T candidate, double fitness) {
        this.candidate = candidate;
        this.fitness = fitness;
    }

    public T getCandidate() {
        return candidate;
    }

    public double getFitness() {
        return fitness;
    }
}
