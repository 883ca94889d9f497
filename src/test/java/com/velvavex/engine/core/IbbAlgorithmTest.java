/*
 * Unit checks of IbbAlgorithm's static price and completeSecondIndex on hand-built products and
 * scores, with no database. The helpers fill only the fields that each check needs.
 */
package com.velvavex.engine.core;

import static org.junit.Assert.assertEquals;

import com.velvavex.engine.metadata.IndexScore;
import com.velvavex.engine.metadata.InsureInfo;
import com.velvavex.engine.metadata.SecondIndexDef;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class IbbAlgorithmTest {

	private static InsureInfo insure(double rate, int payPeriod, int insurePeriod) {
		InsureInfo insure = new InsureInfo();
		insure.setRate(rate);
		insure.setPayPeriod(payPeriod);
		insure.setInsurePeriod(insurePeriod);
		return insure;
	}

	private static SecondIndexDef secondIndex(String indexId, String optimalFlag) {
		SecondIndexDef index = new SecondIndexDef();
		index.setIndex_Id(indexId);
		index.setIndex_Optimal_Flag(optimalFlag);
		return index;
	}

	/**
	 * The key is the insure id followed by the index id with no separator, as in "P1S2".
	 */
	private static void putScore(Map<String, IndexScore> scores, String insureId, String indexId, double value) {
		IndexScore score = new IndexScore();
		score.setInsure_No(insureId);
		score.setIndex_Id(indexId);
		score.setScore_Value(value);
		scores.put(insureId + indexId, score);
	}

	@Test
	public void price() {
		// 21*10*(1-1.05^-20) = 210*0.623110 = 130.853, over a 30 year period 4.36
		assertEquals(4.36, IbbAlgorithm.price(insure(10, 20, 30)), 0.001);
		// no period: not divided, nor rounded
		assertEquals(130.8532, IbbAlgorithm.price(insure(10, 20, 0)), 0.0001);
		// no rate
		assertEquals(-1, IbbAlgorithm.price(insure(0, 20, 30)), 0);
	}

	@Test
	public void completeSecondIndexTakesOptimalOfScoresNotBelowZero() throws Exception {
		SecondIndexDef max = secondIndex("S1", "MAX");
		SecondIndexDef min = secondIndex("S2", "MIN");
		SecondIndexDef unscored = secondIndex("S3", "MAX");
		Map<String, IndexScore> scores = new HashMap<String, IndexScore>();
		putScore(scores, "P1", "S1", 80);
		putScore(scores, "P2", "S1", 90);
		putScore(scores, "P1", "S2", 20);
		putScore(scores, "P2", "S2", 8);
		// A -1 score is skipped when the optimum is taken, so S2 (MIN) ends at 8, not -1.
		putScore(scores, "P3", "S2", -1);
		// S3's only score is -1, so no score counts and its optimal value stays -1.
		putScore(scores, "P1", "S3", -1);
		Map<String, List<SecondIndexDef>> secondIndexMap = new HashMap<String, List<SecondIndexDef>>();
		secondIndexMap.put("F1", List.of(max, min));
		secondIndexMap.put("F2", List.of(unscored));

		// Sets each definition's optimal value in place across every first-level group, and the
		// assertions read it back from the same objects.
		IbbAlgorithm.completeSecondIndex(secondIndexMap, scores);

		assertEquals(90, max.getIndex_Optimal_Value(), 0);
		assertEquals(8, min.getIndex_Optimal_Value(), 0);
		assertEquals(-1, unscored.getIndex_Optimal_Value(), 0);
	}
}
