package com.velvavex.engine.dao;

import static org.junit.Assert.assertEquals;

import com.velvavex.engine.IbbEngineExample;
import com.velvavex.engine.metadata.InsureInfo;

import java.util.Map;

import org.junit.Test;

/** The rate rules of db/sample-data.sql: T01 is 10 (M, ends at 60), 30 (F, ends in 70..80), 20 (A); T02 is 00 (A). */
public class EngineDaoTest {

	private final EngineDao dao = new EngineDao(IbbEngineExample.dataSource());

	private static void assertRate(InsureInfo insure, int insurePeriod, int payPeriod, double rate) {
		assertEquals(insurePeriod, insure.getInsurePeriod());
		assertEquals(payPeriod, insure.getPayPeriod());
		assertEquals(rate, insure.getRate(), 0.001);
	}

	@Test
	public void findInsureAppliesRateRulesInOrder() {
		// All products of the type come back, including those with no rate.
		Map<String, InsureInfo> men = dao.findInsure("T01", 'N', 30, 'M');
		// Four means P104 is included, along with P103 even though it has no rate.
		assertEquals(4, men.size());
		// 10: 30+30 = 60, the longer payment first
		assertRate(men.get("P101"), 30, 20, 10.00);
		// 10 finds no rate, so 20: the longest period, from a SEX 'A' row
		assertRate(men.get("P102"), 40, 10, 11.00);
		// no rate at all
		assertRate(men.get("P103"), 0, 0, 0);

		// 30: 30+45 in 70..80, not the 'A' row that ends at 85
		assertRate(dao.findInsure("T01", 'Y', 30, 'F').get("P101"), 45, 20, 9.00);

		// 00: the longest payment, whatever the period
		Map<String, InsureInfo> wholeLife = dao.findInsure("T02", 'Y', 30, 'M');
		// The rate rule's period is 0 here, so price takes no period division.
		assertRate(wholeLife.get("P201"), 0, 10, 20.00);
		assertRate(wholeLife.get("P202"), 10, 10, 30.00);
	}
}
