/*
 * Reads insurance products, their premium rates, first- and second-level index definitions and
 * per-product index scores through one static JdbcTemplate, turning each result row into a
 * metadata object keyed for lookup. findInsure first loads the ordered rate rules for an insurance
 * type and sex. It then tries those rules in order for each product until one returns rate rows,
 * and copies the top row's periods and rate onto the product. findSecondIndexDef builds on
 * findFirstIndexDef and runs one more query per first-level index. Every method uses the shared
 * template, so a DataSource must have reached a constructor first.
 */
package com.velvavex.engine.dao;

import com.velvavex.engine.metadata.FirstIndexDef;
import com.velvavex.engine.metadata.IndexScore;
import com.velvavex.engine.metadata.InsureInfo;
import com.velvavex.engine.metadata.SecondIndexDef;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class EngineDao implements IEngineDao {

	static Logger logger = Logger.getLogger(EngineDao.class);
	
	// 使用spring对jdbc进行封装的类
	private static JdbcTemplate jdbcTemplate;
	
	// 读取险种代码
	static final String SQL_INSURE_TYPE_ID         = "select PRODUCT_TYPE_SMALL from tbl_insure_info where PRODUCT_NUM = ?";
	// 读取某个险种保险信息
	static final String SQL_ALL_INSURE_LIST        = "select PRODUCT_NUM, PRODUCT_NAME, PRODUCT_TYPE_SMALL from tbl_insure_info where PRODUCT_TYPE_SMALL = ?";
	// 读取某个险种保险信息(所有推荐保险信息)
	static final String SQL_RCM_INSURE_LIST        = "select PRODUCT_NUM, PRODUCT_NAME, PRODUCT_TYPE_SMALL from tbl_insure_info where PRODUCT_TYPE_SMALL = ? and RCM_FLAG = '1'";
	// 读取某个险种的报价规则信息
	static final String SQL_PRICE_RULE_LIST        = "select INSURE_TYPE_NO, RULE_FLAG, SEX, AGE_VALUE1, AGE_VALUE2 from tbl_rate_rule where INSURE_TYPE_NO = ? and SEX in (?,'A') order by RULE_INDEX";
	// 读取某个保险计算费率起始值
	static final String SQL_BASE_PRICE_START       = "select INSURE_NO, SEX, AGE, INSURE_PERIOD INSUREPERIOD, PAYMENT_PERIOD PAYPERIOD, RATE_VALUE from tbl_insure_rate where INSURE_NO = ? and SEX in (?,'A') and AGE = ? ";
	// 费率查询的排序条件
	static final String SQL_BASE_PRICE_END1        = " order by PAYMENT_PERIOD desc";
	static final String SQL_BASE_PRICE_END2        = " order by INSURE_PERIOD desc,PAYMENT_PERIOD desc";
	
	// 不限定期限，按缴费期限倒序取值
	static final String SQL_PRICE_NONE             = "select INSURE_NO, SEX, AGE, INSURE_PERIOD INSUREPERIOD, PAYMENT_PERIOD PAYPERIOD, RATE_VALUE from tbl_insure_rate "
	                                              +"where INSURE_NO = ? and SEX in (?,'A') and AGE = ?  order by PAYMENT_PERIOD desc";
	// 按照期限等于年龄加保期的取值
	static final String SQL_PRICE_EQUAL            = "select INSURE_NO, SEX, AGE, INSURE_PERIOD INSUREPERIOD, PAYMENT_PERIOD PAYPERIOD, RATE_VALUE from tbl_insure_rate "
	                                              +"where INSURE_NO = ? and SEX in (?,'A') and AGE = ?  and AGE + INSURE_PERIOD = ?  order by PAYMENT_PERIOD desc";
	// 取最大期限值
	static final String SQL_PRICE_MAX              = "select INSURE_NO, SEX, AGE, INSURE_PERIOD INSUREPERIOD, PAYMENT_PERIOD PAYPERIOD, RATE_VALUE from tbl_insure_rate "
	                                              +"where INSURE_NO = ? and SEX in (?,'A') and AGE = ?  order by INSURE_PERIOD desc,PAYMENT_PERIOD desc";
	// 按照限定范围内取最大期限值
	static final String SQL_PRICE_RANGE_MAX        = "select INSURE_NO, SEX, AGE, INSURE_PERIOD INSUREPERIOD, PAYMENT_PERIOD PAYPERIOD, RATE_VALUE from tbl_insure_rate "
	                                              +"where INSURE_NO = ? and SEX in (?,'A') and AGE = ?  and AGE + INSURE_PERIOD between ? and ?  order by INSURE_PERIOD desc,PAYMENT_PERIOD desc";
	
	// 按照险种编码读取一级指标列表
	static final String SQL_FIRST_INDEX            = "select INDEX_ID, INDEX_TYPE_ID, DEFAULT_VALUE from tbl_first_index_def where INSURE_TYPE_ID = ?";
	// 按照一级指标编码读取二级指标列表
	static final String SQL_SECOND_INDEX           = "select INDEX_ID,INDEX_OPTIMAL_FLAG, INDEX_RATIO_VALUE,INDEX_VALUE_FLAG from tbl_second_index_def where FIRST_INDEX_ID = ?";
	// 读取某个险种的所有保险的所有二级指标得分列表
	static final String SQL_ALL_INSURE_INDEX_SCORE = "select a.INSURE_NO,a.INDEX_ID,a.SCORE_VALUE from tbl_insure_index_score a,tbl_insure_info b where a.INSURE_NO = b.PRODUCT_NUM and b.PRODUCT_TYPE_SMALL = ?";
	// 读取某个险种的所有推荐保险的所有二级指标得分列表
	static final String SQL_RCM_INSURE_INDEX_SCORE = "select a.INSURE_NO,a.INDEX_ID,a.SCORE_VALUE from tbl_insure_index_score a,tbl_insure_info b where a.INSURE_NO = b.PRODUCT_NUM and b.PRODUCT_TYPE_SMALL = ? and b.RCM_FLAG = '1'";
	/**
	 * 构造函数
	 * @param dataSource
	 */
	public EngineDao(DataSource dataSource){
		// The template is static, so it is built only from the DataSource given to the first
		// constructor call; later instances reuse it, and the DataSource they are given has no
		// effect.
		if(jdbcTemplate == null){
			jdbcTemplate = new JdbcTemplate(dataSource);
		}
	}
	/**
	 * 读取所有保险信息，同时与费率计算规则匹配
	 * @param insureTypeId 险种代码
	 * @param rcm_flag     推荐保险标记（N：全部保险;Y：准备推荐保险）
	 * @param age          被保人年龄（0为不考虑费率信息）
	 * @param sex          被保人性别
	 * @return 返回以保险id为key的价格信息
	 */
	@Override
	public Map<String, InsureInfo> findInsure(String insureTypeId, char rcm_flag, int age, char sex){
		logger.debug(new StringBuilder("loading insureInfo[").append(insureTypeId).append("]...").toString());
		String insureId;
		String insureName;
		long insurePeriod;
		long payPeriod ;
		double rate ;
		// Keys are trimmed product numbers; every product row of the type gets an entry, even when
		// no rate is found for it.
		Map<String, InsureInfo> insureMap = new HashMap<>();
		List<Map<String, Object>> priceRateList = null;
		//由于险种与费率规则关系表中可能存在特殊规则，故在每次查询保险信息时读取规则并记录在List中
		List<Map<String, Object>> priceRuleList = this.findPriceRule(insureTypeId, sex);
		//此处判断是返回全部险种还是推荐险种
		List<Map<String, Object>> insureList = jdbcTemplate.queryForList(rcm_flag == 'Y' ? SQL_RCM_INSURE_LIST : SQL_ALL_INSURE_LIST, new Object[]{insureTypeId});
		for(Map<String, Object> insure : insureList){
			insureId = ((String)insure.get("PRODUCT_NUM")).trim();
			insureName = ((String)insure.get("PRODUCT_NAME")).trim();
			InsureInfo insureInfo = new InsureInfo();	
			insureInfo.setInsureId(insureId);
			insureInfo.setInsureName(insureName);
			insureMap.put(insureId, insureInfo);
			// With an age of 0 or below no rate lookup runs, so entries carry only id and name.
			if(age > 0){ //不同规则下 查询条件有所不同
				for(Map<String, Object> rule : priceRuleList){
					// Cleared for each rule, so a rule whose flag matches none of the four
					// branches leaves it null and the loop moves on to the next rule.
					priceRateList = null;
					String flag = ((String)rule.get("RULE_FLAG")).trim();
					int age1 = rule.get("AGE_VALUE1") == null ? 0 : (Integer)rule.get("AGE_VALUE1");
					// Null bounds become 0; only flags 10 and 30 pass them to a query.
					int age2 = rule.get("AGE_VALUE2") == null ? 0 : (Integer)rule.get("AGE_VALUE2");
					// Flag 00 ignores the term and takes rows for this exact age, highest payment
					// period first.
					if("00".equals(flag)) {
						priceRateList = jdbcTemplate.queryForList(SQL_PRICE_NONE, new Object[]{insureId, String.valueOf(sex),age});
					} else if("10".equals(flag)) {
						// Flag 10 requires coverage to end exactly at AGE_VALUE1; for age 30 and
						// AGE_VALUE1 60, only rows with an insurance period of 30 match.
						priceRateList = jdbcTemplate.queryForList(SQL_PRICE_EQUAL, new Object[]{insureId, String.valueOf(sex),age,age1});
					} else if("20".equals(flag)) {
						// Flag 20 takes the longest insurance period, then the longest payment
						// period.
						priceRateList = jdbcTemplate.queryForList(SQL_PRICE_MAX, new Object[]{insureId, String.valueOf(sex),age});
					} else if("30".equals(flag)){
						// Flag 30 requires the end age to lie between AGE_VALUE1 and AGE_VALUE2;
						// for age 40 with bounds 70 and 80, periods 30 to 40 qualify, longest
						// first.
						priceRateList = jdbcTemplate.queryForList(SQL_PRICE_RANGE_MAX, new Object[]{insureId, String.valueOf(sex),age,age1,age2});
					}
					// Rules arrive in RULE_INDEX order, so the first rule that returns any rows
					// wins and later rules are not queried for this product.
					if(priceRateList == null || priceRateList.size() <= 0){
						continue;
					} else {
						break;
					}
				}
				// No rule matched, so the product stays in the map without age, sex, periods or
				// rate.
				if(priceRateList == null || priceRateList.size() <= 0){
					continue;
				} else {
					// Only the first row is used, which the query's ORDER BY makes the one with
					// the longest period.
					Map<String, Object> priceRate = priceRateList.get(0);
					insurePeriod = (long)priceRate.get("INSUREPERIOD");
					payPeriod = (long)priceRate.get("PAYPERIOD");
					rate = ((BigDecimal)priceRate.get("RATE_VALUE")).doubleValue();
				}
				//将保险信息封装
				insureInfo.setAge(age);
				insureInfo.setSex(sex);
				insureInfo.setInsurePeriod((int)insurePeriod);
				insureInfo.setPayPeriod((int)payPeriod);
				insureInfo.setRate(rate);
			}
		}
		return insureMap;
	}
	
	/**
	 * 读取某个险种的报价规则
	 * @param insureTypeId 险种代码
	 * @param sex          被保人性别
	 * @return 报价规则列表
	 */
	protected List<Map<String, Object>> findPriceRule(String insureTypeId, char sex){
		logger.debug(new StringBuilder("loadding price rule[").append(insureTypeId).append("]...").toString());
		// Sex is bound as a one-character string, and rows whose SEX is 'A' match alongside it;
		// the RULE_INDEX ordering sets the order in which findInsure tries the rules.
		return jdbcTemplate.queryForList(SQL_PRICE_RULE_LIST, new Object[]{insureTypeId,String.valueOf(sex)});
	}
	
	/**
	 * 读取一级指标
	 * @param insureTypeId
	 * @return 一级指标列表
	 */
	@Override
	public Map<String, FirstIndexDef> findFirstIndexDef(String insureTypeId) {
		logger.debug(new StringBuilder("loadding first index[").append(insureTypeId).append("]...").toString());
		// 读取某个险种全部一级指标
		List<Map<String,Object>> firstIndexList = jdbcTemplate.queryForList(SQL_FIRST_INDEX, new Object[]{insureTypeId});
		
		// Keyed by INDEX_TYPE_ID rather than INDEX_ID, so when two rows share a type id only the
		// last one read is kept.
		Map<String, FirstIndexDef> firstIndexMap = new HashMap<String, FirstIndexDef>();
		for(Map<String,Object> firstIndex:firstIndexList){
			String indexId  = ((String)firstIndex.get("INDEX_ID")).trim();
			String indexTypeId = ((String)firstIndex.get("INDEX_TYPE_ID")).trim();
			Float defaultValue = (Float)firstIndex.get("DEFAULT_VALUE");
			FirstIndexDef firstIndexDef = new FirstIndexDef();
			firstIndexDef.setIndexId(indexId);
			firstIndexDef.setDefaultValue(defaultValue.floatValue());
			firstIndexMap.put(indexTypeId, firstIndexDef);
		}
		return firstIndexMap;
	}

	/**
	 * 读取二级指标
	 * @param insureTypeId 险种类型编码
	 * @return 返回所有该险种一级指标下相对应的二级指标
	 */
	@Override
	public Map<String, List<SecondIndexDef>> findSecondIndexDef(String insureTypeId) {
		logger.debug(new StringBuilder("loadding second index[").append(insureTypeId).append("]...").toString());
		Map<String,List<SecondIndexDef>> SecondIndexMap = new HashMap<String,List<SecondIndexDef>>();
		Map<String, FirstIndexDef> firstIndexMap = findFirstIndexDef(insureTypeId);
		// One extra query runs per first-level index, so for N first-level indexes the call makes
		// N+1 queries in total.
		for(String indexTypeId : firstIndexMap.keySet()){
			List<SecondIndexDef> secondIndexList = new ArrayList<SecondIndexDef>();
			String firstIndexId = (firstIndexMap.get(indexTypeId).getIndexId()).trim();
			// 读取某个一级指标下全部二级指标
			List<Map<String,Object>> tempSecondIndexList = jdbcTemplate.queryForList(SQL_SECOND_INDEX, new Object[]{firstIndexId});
			for(Map<String,Object> secondIndexMap:tempSecondIndexList){
				SecondIndexDef index = new SecondIndexDef();
				index.setIndex_Id(((String)secondIndexMap.get("INDEX_ID")).trim());
				index.setIndex_Optimal_Flag(((String)secondIndexMap.get("INDEX_OPTIMAL_FLAG")).trim());
				BigDecimal value = (BigDecimal)secondIndexMap.get("INDEX_RATIO_VALUE");
				index.setIndex_Ratio_Value(value.doubleValue());
				index.setIndex_Value_Flag(((String)secondIndexMap.get("INDEX_VALUE_FLAG")).trim());
				secondIndexList.add(index);
			}
			// Keyed by the first-level INDEX_ID, not by the type id that findFirstIndexDef uses as
			// its key; an index with no second-level rows maps to an empty list.
			SecondIndexMap.put(firstIndexId, secondIndexList);
		}
		return SecondIndexMap;
	}

	/**
	 * 读取某个险种的所有保险的所有二级指标得分列表
	 * @param insureTypeId 险种代码
	 * @param rcm_flag     推荐保险标记（Y：仅推荐保险;其他：全部保险）
	 * @return 以保险编码加指标编码为key的得分信息
	 */
	@Override
	public Map<String, IndexScore> findInsureScore(String insureTypeId, char rcm_flag) {
		logger.debug(new StringBuilder("loadding insure index score[").append(insureTypeId).append("]...").toString());
		Map<String, IndexScore> indexScoreMap = new HashMap<String, IndexScore>();
		List<Map<String,Object>> indexScoreList = jdbcTemplate.queryForList(rcm_flag == 'Y' ? SQL_RCM_INSURE_INDEX_SCORE : SQL_ALL_INSURE_INDEX_SCORE, new Object[]{insureTypeId});

		for(Map<String,Object> tempIndexScoreMap:indexScoreList){
			IndexScore indexScore = new IndexScore();
			// Joins the raw product number and index id before trimming, and only the outer ends
			// are trimmed, so padding between the two parts stays; for example 'P01' and 'I05'
			// give 'P01I05'.
			String key = ((String)tempIndexScoreMap.get("INSURE_NO"))+((String)tempIndexScoreMap.get("INDEX_ID"));
			indexScore.setIndex_Id(((String)tempIndexScoreMap.get("INDEX_ID")).trim());
			indexScore.setInsure_No(((String)tempIndexScoreMap.get("INSURE_NO")).trim());
			BigDecimal value = (BigDecimal)tempIndexScoreMap.get("SCORE_VALUE");
			// A null score is stored as zero.
			indexScore.setScore_Value(value == null ? 0D : value.doubleValue());
			// A repeated product/index pair overwrites the earlier entry, keeping the last row
			// read.
			indexScoreMap.put(key.trim(), indexScore);
		}
		return indexScoreMap;
	}

	@Override
	public String findInsureTypeId(String insureId) {
		// queryForMap expects exactly one row; Spring throws
		// IncorrectResultSizeDataAccessException when the product number matches no row or several
		// rows.
		Map<String, Object> InsureMap = jdbcTemplate.queryForMap(SQL_INSURE_TYPE_ID, new Object[]{insureId});
		// Returned untrimmed, unlike the ids read in the other methods here.
		return (String)InsureMap.get("PRODUCT_TYPE_SMALL");
	}

}
