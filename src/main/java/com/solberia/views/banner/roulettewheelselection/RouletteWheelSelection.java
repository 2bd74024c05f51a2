package com.solberia.views.banner.roulettewheelselection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Fitness-proportionate selection in which each candidate is returned at most once.
 */
public class RouletteWheelSelection implements SelectionStrategy<Object> {

	@Override
	public <S> List<S> select(List<EvaluatedCandidate<S>> population, boolean naturalFitnessScores,
			int selectionSize, Random rng) {

		// Running totals mark out slices: fitnesses 2, 3 and 5 give 2, 5 and 10. Each candidate
		// owns a slice as wide as its fitness; an infinite fitness gets no slice and is taken first.
		double[] cumulativeFitnesses = new double[population.size()];

		// The population must not be empty, because the first element is read unconditionally.
		cumulativeFitnesses[0] = finiteWeight(getAdjustedFitness(population.get(0).getFitness(), naturalFitnessScores));

		for (int i = 1; i < population.size(); i++) {
			double fitness = finiteWeight(getAdjustedFitness(population.get(i).getFitness(), naturalFitnessScores));
			cumulativeFitnesses[i] = cumulativeFitnesses[i - 1] + fitness;
		}

        List<Integer> usedIndex = new ArrayList<>();
        List<S> selection = new ArrayList<>(selectionSize);

		for (int i = 0; i < selectionSize && usedIndex.size() < population.size(); i++) {

			// A draw of 4 against totals 2, 5, 10 is not found, gets insertion point 1, and so
			// picks candidate 1.
			double rnd = rng.nextDouble() * cumulativeFitnesses[cumulativeFitnesses.length - 1];

			int index = Arrays.binarySearch(cumulativeFitnesses, rnd);

			if (index < 0) {
				// Convert negative insertion point to array index.
				index = Math.abs(index + 1);
			}

			int infiniteIndex = firstUnusedInfinite(population, naturalFitnessScores, usedIndex);
			if (infiniteIndex >= 0) {
				index = infiniteIndex;
			}

            // Each candidate is picked at most once; a repeated pick costs an extra draw.
            if(!usedIndex.contains(index)) {
                selection.add(population.get(index).getCandidate());
                usedIndex.add(index);
            } else {
                selectionSize++;
            }
		}

		return selection;
	}

	private double getAdjustedFitness(double rawFitness, boolean naturalFitness) {
		if (naturalFitness)
			return rawFitness;
		else {
			// Lower-is-better scores are inverted, so 4 weighs 0.25 and 2 weighs 0.5. A zero score
			// becomes infinity.
			return (rawFitness == 0) ? Double.POSITIVE_INFINITY : 1 / rawFitness;
		}
	}


	private double finiteWeight(double fitness) {
		return Double.isInfinite(fitness) ? 0 : fitness;
	}

	private <S> int firstUnusedInfinite(List<EvaluatedCandidate<S>> population, boolean naturalFitness,
			List<Integer> usedIndex) {
		for (int j = 0; j < population.size(); j++) {
			if (!usedIndex.contains(j)
					&& Double.isInfinite(getAdjustedFitness(population.get(j).getFitness(), naturalFitness))) {
				return j;
			}
		}
		return -1;
	}

	@Override
	public String toString() {
		return "Roulette Wheel Selection";
	}
}
