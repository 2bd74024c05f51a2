package com.solberia.views.banner.roulettewheelselection;

import java.util.List;
import java.util.Random;

/**
 * Picks candidates from an evaluated population. The bound S extends T lets one strategy serve any
 * subtype of its candidate type.
 */
public interface SelectionStrategy<T>
{
  /**
   * Select a group of candidate solutions from the population.
   * 
   * @param population The current population of evaluated candidates.
   * @param naturalFitnessScores Indicates whether the fitness scores in the
   * population have the "higher is better" natural order (true) or have
   * the "lower is better" order (false).
   * @param selectionSize The number of candidate solutions to be selected.
   * @param rng A source of randomness to drive the selection process.
   * @param <S> The type of the selected objects.
   * @return The selected candidates.
   */
    <S extends T> List<S> select(List<EvaluatedCandidate<S>> population,
            boolean naturalFitnessScores,
            int selectionSize,
            Random rng);
}
