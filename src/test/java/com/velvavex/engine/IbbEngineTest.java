package com.velvavex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvavex.engine.metadata.InsureInfo;
import com.velvavex.engine.metadata.PkResult;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Both jobs against the sample data of db/sample-data.sql, loaded by db/start-mariadb.sh. */
public class IbbEngineTest {

	/**
	 * Each test builds its own engine, and all of them need the sample database running.
	 */
	private final IbbEngineBeanLoader engine = new IbbEngineBeanLoader();

	public IbbEngineTest() {
		engine.setDataSource(IbbEngineExample.dataSource());
	}

	/**
	 * Arguments alternate id and score, e.g. "P102", 93.25; both order and count must match.
	 */
	private static void assertRanked(List<InsureInfo> list, Object... idsAndScores) {
		assertEquals(idsAndScores.length / 2, list.size());
		for (int i = 0; i < list.size(); i++) {
			assertEquals(idsAndScores[2 * i], list.get(i).getInsureId());
			// Scores must be written as doubles like 100.0, because an Integer fails this cast.
			assertEquals((Double) idsAndScores[2 * i + 1], list.get(i).getScore(), 0.001);
		}
	}

	/*
	 * Age 30, M, weights PRICE 3 and SERVICE 1: PRICE 75%, SERVICE 25%.
	 * T01 prices, 21*rate*(1-1.05^-pay)/period: P101 21*10*0.62311/30 = 4.36, P102 21*11*0.38609/40 = 2.23, P103 none.
	 * Optimal: S111 MIN 2.23, S121 MAX 90, S122 MIN 8 (P104 is not recommended and left out).
	 * P101 = 75*(2.23/4.36=0.51) + 25*(0.6*80/90=0.53 + 0.4*8/20=0.16) = 38.25 + 17.25 = 55.50
	 * P102 = 75*1.00 + 25*(0.60 + 0.4*8/25=0.13) = 93.25
	 * P103 = 0 + 25*(0.6*70/90=0.47 + 0.4*8/8=0.40) = 21.75
	 * T02 prices: P201 21*20*0.38609 = 162.16 (no period), P202 21*30*0.38609/10 = 24.32; S221 MAX 90.
	 * P201 = 75*(24.32/162.16=0.15) + 25*(60/90=0.67) = 28.00; P202 = 75 + 25 = 100
	 */
	@Test
	public void demandRanksRecommendedProductsOfEachType() {
		Map<String, List<InsureInfo>> result = engine.demand(30, 'M', Arrays.asList("T01", "T02"),
				Map.of("PRICE", 3.0, "SERVICE", 1.0));
		assertRanked(result.get("T01"), "P102", 93.25, "P101", 55.50, "P103", 21.75);
		assertRanked(result.get("T02"), "P202", 100.0, "P201", 28.00);
	}

	/*
	 * All four T01 products with the default weights, PRICE 60% and SERVICE 40%; no price scores.
	 * SERVICE: S121 MAX 100, S122 MIN 5. P101 0.48+0.10, P102 0.54+0.08, P103 0.42+0.25, P104 0.60+0.40,
	 * so P104 > P103 > P102 > P101: the best has beaten 3 of 4 (75%), P102 1 of 4 (25%).
	 */
	@Test
	public void pkComparesProductWithAllOfItsType() {
		PkResult result = engine.pk("T01", "P102");
		assertEquals("P104", result.getBestInsureId());
		assertEquals(75.0, result.getBestPresent(), 0.001);
		assertEquals("P102", result.getCurrentInsureId());
		assertEquals(25.0, result.getCurrentPresent(), 0.001);
	}

	@Test
	public void errorPaths() {
		// An unknown product gives null rather than an exception.
		assertNull(engine.pk("T01", "NO_SUCH_PRODUCT"));

		// weights that add up to 0 divide by zero in MathUtil.defaultDiv: that type is left out
		Map<String, List<InsureInfo>> result = engine.demand(30, 'M', Arrays.asList("T01", "T99"),
				Map.of("PRICE", 0.0, "SERVICE", 0.0));
		// A type whose scoring fails is dropped from the map, not mapped to an empty list.
		assertFalse(result.containsKey("T01"));
		// A type with no products is still present, with an empty list.
		assertTrue(result.get("T99").isEmpty());
	}
}
