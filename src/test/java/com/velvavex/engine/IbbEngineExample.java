/*
 * Command-line driver that builds an IbbEngineBeanLoader on a JDBC DataSource and ranks the
 * products of each requested insurance type with demand. It prints those rankings, then runs pk
 * for one product and prints its percentage beside the best product's. The tests also call
 * dataSource, so the same environment settings choose the database for both.
 */
package com.velvavex.engine;

import com.velvavex.engine.metadata.InsureInfo;
import com.velvavex.engine.metadata.PkResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Does a caller's part: wires IbbEngineBeanLoader with a DataSource, then runs demand and pk.
 * Arguments: age sex insureTypes(T01,T02) firstIndexWeights(PRICE=3,SERVICE=1) pkInsureType pkInsureId
 */
public class IbbEngineExample {

	// settings IBB_DB_URL (or IBB_DB_PORT), IBB_DB_USER, IBB_DB_PASSWORD; by default the server of db/start-mariadb.sh
	public static DataSource dataSource() {
		// The port only feeds the default URL, so once IBB_DB_URL is set, IBB_DB_PORT has no
		// effect.
		String port = System.getenv().getOrDefault("IBB_DB_PORT", "3306");
		return new DriverManagerDataSource(
				System.getenv().getOrDefault("IBB_DB_URL", "jdbc:mariadb://localhost:" + port + "/ibb"),
				System.getenv().getOrDefault("IBB_DB_USER", "ibb"),
				System.getenv().getOrDefault("IBB_DB_PASSWORD", "ibb"));
	}

	public static void main(String[] args) {
		IbbEngineBeanLoader engine = new IbbEngineBeanLoader();
		engine.setDataSource(dataSource());

		Map<String, Double> firstIndexMap = new HashMap<String, Double>();
		// Each weight is NAME=number. A pair without '=' throws ArrayIndexOutOfBoundsException and
		// a bad number throws NumberFormatException, and either ends the run.
		for (String weight : args[3].split(",")) {
			String[] pair = weight.split("=");
			firstIndexMap.put(pair[0], Double.valueOf(pair[1]));
		}
		List<String> insureTypes = Arrays.asList(args[2].split(","));
		// Only the first character of the sex argument is used, so "Male" is read as 'M'.
		Map<String, List<InsureInfo>> demand = engine.demand(Integer.parseInt(args[0]), args[1].charAt(0), insureTypes, firstIndexMap);
		for (String insureTypeId : insureTypes) {
			System.out.println("demand " + insureTypeId + ":");
			// demand can leave a type out, as when the weights sum to 0, and such a type prints
			// its header with no products.
			for (InsureInfo insure : demand.getOrDefault(insureTypeId, List.of())) {
				System.out.println("  " + insure.getInsureId() + "  " + insure.getInsureName() + "  " + insure.getScore());
			}
		}

		PkResult pk = engine.pk(args[4], args[5]);
		// pk returns null when the product is not found in the given type.
		if (pk == null) {
			System.out.println("pk " + args[5] + ": nothing found");
		} else {
			System.out.println("pk " + pk.getCurrentInsureId() + ": " + pk.getCurrentPresent()
					+ "%, best " + pk.getBestInsureId() + ": " + pk.getBestPresent() + "%");
		}
	}
}
