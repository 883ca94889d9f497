/*
 * Holds the shared scoring steps used by both demand and pk. It derives a price score for an
 * insure, stores that score for every insure under one chosen second index, and sets each second
 * index's optimal value from the scores present. The two processors then divide by those optimal
 * values.
 */
package com.velvavex.engine.core;

import com.velvavex.engine.exception.MathArithmeticException;
import com.velvavex.engine.metadata.IndexScore;
import com.velvavex.engine.metadata.InsureInfo;
import com.velvavex.engine.metadata.SecondIndexDef;
import com.velvavex.engine.util.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class IbbAlgorithm {
	
	// price score from rate, pay period and insure period; -1 when there is no rate
	protected static double price(InsureInfo insure){
		// With rate 100 and pay period 1, a = 2100 and b = 1 - 1/1.05, so a*b = 100, and an insure
		// period of 10 gives 10. If the division throws, the -1 is kept.
		double result = -1;
		if(insure.getRate()>0){
			double a = 21.0*insure.getRate();
			double b = 1-Math.pow(1.05,insure.getPayPeriod()*-1);
			try {
				result = insure.getInsurePeriod()==0?a*b:MathUtil.defaultDiv(a*b, insure.getInsurePeriod());
			} catch (MathArithmeticException e) {
				e.printStackTrace();
			}
		} 
		return result;
	}
	
	protected static void completeScore(Map<String, InsureInfo> insureMap, Map<String, IndexScore> indexScoreMap,
			Map<String,List<SecondIndexDef>> secondIndexMap){
		String secondIndexId = "";
		// Picks the first second index, in map iteration order, whose value flag is "1"; the price
		// score is stored under that index.
		for(String firstIndexId : secondIndexMap.keySet()){
			boolean found=false;
			for(SecondIndexDef secondIndex : secondIndexMap.get(firstIndexId)){
				if("1".equals(secondIndex.getIndex_Value_Flag())){
					secondIndexId = secondIndex.getIndex_Id();
					found=true;
					break;
				}
			}
			if(found){
				break;
			}
		}
		for(String insureId : insureMap.keySet()){
			IndexScore score = new IndexScore();
			InsureInfo insure = insureMap.get(insureId);
			score.setInsure_No(insureId);
			score.setIndex_Id(secondIndexId);
			score.setScore_Value(IbbAlgorithm.price(insure));
			// Overwrites any stored score under the same key, and a price of -1 is stored as is.
			indexScoreMap.put(insureId+secondIndexId, score);
		}
	}
	
	/**
	 * For each second index, gathers the non-negative scores with its id across all insures. It
	 * then sets the optimum to the largest for MAX and the smallest for MIN. For scores 3, 7 and 5
	 * that gives 7 and 3. Other flags leave the optimum unchanged.
	 */
	protected static void completeSecondIndex(
			Map<String,List<SecondIndexDef>> secondIndexMap,
			Map<String, IndexScore> indexScoreMap) throws MathArithmeticException {
		List<Map.Entry<String,List<SecondIndexDef>>> list = new ArrayList<Map.Entry<String,List<SecondIndexDef>>>(secondIndexMap.entrySet());
		List<Map.Entry<String, IndexScore>> scoreList = new ArrayList<Map.Entry<String, IndexScore>>(indexScoreMap.entrySet());
		List<Double> resultList = new ArrayList<Double>();
		for(Map.Entry<String,List<SecondIndexDef>> sIndexList : list){
			for(SecondIndexDef secondIndex : sIndexList.getValue()){
				resultList.clear();
				for(Map.Entry<String, IndexScore> indexScoreEntry : scoreList){
					IndexScore  indexScore = indexScoreEntry.getValue();
					if(indexScore.getIndex_Id().equals(secondIndex.getIndex_Id())&&indexScore.getScore_Value()>=0){
						resultList.add(indexScore.getScore_Value());
					}
				}
				// No usable score gives -1, which later makes every insure skip this index.
				if(resultList.size()==0){
					secondIndex.setIndex_Optimal_Value(-1d);
				}else if("MAX".equals(secondIndex.getIndex_Optimal_Flag())){
					Collections.sort(resultList);
					secondIndex.setIndex_Optimal_Value(resultList.get(resultList.size()-1));
				}else if("MIN".equals(secondIndex.getIndex_Optimal_Flag())){
					Collections.sort(resultList);
					secondIndex.setIndex_Optimal_Value(resultList.get(0));
				}
			}
		}
	}
	
}
