/*
 * Ranks one insure against all insures of its type and reports its standing as a percentage. It
 * looks up the type from the insure id, loads every insure and stored score for that type, and
 * weights first indexes by their default values instead of customer input. It derives optimal
 * values from the stored scores only. Each insure is then scored with the same ratio-over-optimum
 * formula as the demand path, and the results are sorted from highest to lowest. Any exception is
 * logged and the method returns null.
 */
package com.velvavex.engine.core;

import com.velvavex.engine.metadata.FirstIndexDef;
import com.velvavex.engine.metadata.IndexScore;
import com.velvavex.engine.metadata.InsureInfo;
import com.velvavex.engine.metadata.PkResult;
import com.velvavex.engine.metadata.SecondIndexDef;
import com.velvavex.engine.util.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

public class PkProcess extends BaseProcess {
	
	static Logger logger =  Logger.getLogger(PkProcess.class);
	
	public PkProcess(DataSource dataSource) {
		super(dataSource);
	}
	
    public PkResult pk(String insureTypeId,String currentInsureId){
    	Map<String,Double> resultMap = new HashMap<String,Double>();
    	PkResult pkResult = null;
    	try{
			// The type argument is replaced by the type found for the insure, and an unknown
			// insure returns null.
			insureTypeId = this.getEngineDao().findInsureTypeId(currentInsureId);
			if(insureTypeId==null||"".equals(insureTypeId))
				return null;
			logger.info(new StringBuilder("beginnig to comput score[")
					.append(insureTypeId)
					.append("]...")
					.toString());
			// Passes the fixed arguments 'A', -1 and 'A' instead of a customer profile.
			Map<String, InsureInfo> insureMap = this.getEngineDao().findInsure(insureTypeId,
					'A',
					-1, 
					'A');
			Map<String,IndexScore> indexScoreMap = this.getEngineDao().findInsureScore(insureTypeId,'A');
			double totalCount = 0.0;
			Map<String,FirstIndexDef> firstIndexMap = this.getEngineDao().findFirstIndexDef(insureTypeId);
			for(String indexTypeId : firstIndexMap.keySet()){
				// Weights are the definitions' default values, normalised to percentages in the
				// next loop.
				totalCount += firstIndexMap.get(indexTypeId).getDefaultValue();
			}
			for(String indexTypeId : firstIndexMap.keySet()){
				double percent =MathUtil.defaultDiv(firstIndexMap.get(indexTypeId).getDefaultValue()*100,totalCount);
				firstIndexMap.get(indexTypeId).setRealValue(percent);
			}
			Map<String,List<SecondIndexDef>> secondIndexMap = this.getEngineDao().findSecondIndexDef(insureTypeId);
			// No price scores are added here, so only stored scores take part.
			IbbAlgorithm.completeSecondIndex(secondIndexMap,indexScoreMap);
			
			StringBuffer expStr = new StringBuffer();
			for(String insureId:insureMap.keySet()){
				expStr.append(insureId+":");
				List<Double> firstIndexScore = new ArrayList<Double>();
				
				for(String indexTypeId : firstIndexMap.keySet()){
					FirstIndexDef firstIndex = firstIndexMap.get(indexTypeId);
					expStr.append(firstIndex.getRealValue()+"*(");
					
					List<SecondIndexDef> secondIndexList = secondIndexMap.get(firstIndex.getIndexId());
					List<Double> secondIndexScore = new ArrayList<Double>();
					
					for(SecondIndexDef secondIndex :secondIndexList){
						String optimalFlag = secondIndex.getIndex_Optimal_Flag();
						double ratioValue = secondIndex.getIndex_Ratio_Value();
						double optimalValue = secondIndex.getIndex_Optimal_Value();
						double indexScore = indexScoreMap.get(insureId+secondIndex.getIndex_Id())!=null?indexScoreMap.get(insureId+secondIndex.getIndex_Id()).getScore_Value():-1;
						// Same rule as in the demand path: the insure scores only where both its
						// score and the optimum are positive. MIN uses ratio*optimum/score, and
						// other flags use ratio*score/optimum.
						if(indexScore*optimalValue>0){
							double numerator =  "MIN".equals(optimalFlag)?ratioValue*optimalValue:ratioValue*indexScore;
							double denominator = "MIN".equals(optimalFlag)?indexScore:optimalValue;
							secondIndexScore.add(MathUtil.defaultDiv(numerator, denominator));
						}
		    			expStr.append(ratioValue+"*");
		    			optimalValue = optimalValue<0?0:optimalValue;
		    			indexScore = indexScore<0?0:indexScore;
		    			expStr.append("MIN".equals(optimalFlag)?optimalValue:indexScore);
		    			expStr.append("/");
		    			expStr.append("MIN".equals(optimalFlag)?indexScore:optimalValue);
		    			expStr.append("+");
					}
					
					double secondIndexSum = MathUtil.defaultDoublePlus(ArrayUtils.toPrimitive(secondIndexScore.toArray(new Double[0])));
					firstIndexScore.add(secondIndexSum*firstIndex.getRealValue());
					expStr.deleteCharAt(expStr.length()-1);
					expStr.append(")+");
				}
				double totalScore = MathUtil.defaultDoublePlus(ArrayUtils.toPrimitive(firstIndexScore.toArray(new Double[0])));
				// Scores go into a separate map, leaving the loaded insures unchanged.
				resultMap.put(insureId,totalScore);

				expStr.deleteCharAt(expStr.length()-1);
				logger.debug(expStr);
				expStr.delete(0, expStr.length());	
			}
			List<Map.Entry<String, Double>> sortMap = new ArrayList<Map.Entry<String, Double>>(resultMap.entrySet());
			// Sorts from highest to lowest total, so the first entry is the best insure.
			Collections.sort(sortMap, new Comparator<Map.Entry<String, Double>>(){
                @Override
                public int compare(Map.Entry<String, Double> o1,  
                        Map.Entry<String, Double> o2) {  
                    if ((o2.getValue() - o1.getValue())>0){
                        return 1;  
                    }else if (o2.getValue().doubleValue() == o1.getValue().doubleValue()){
						return 0;
    				}else{
                    return -1;
                }  
            }  
			});
			double currentPercent = 0 ;
			int index = 1;
			int count = sortMap.size();
			for(Map.Entry<String, Double> result : sortMap){
				if(result.getKey().equals(currentInsureId)){
					// Rank is 1-based: with 4 insures, the second-ranked one gets (4-2)*100/4 =
					// 50. If the insure is not in the list, the value stays 0.
					currentPercent = MathUtil.defaultDiv((count - index)*100, count);
					break;
				}
				index++;
			}
			pkResult = new PkResult();
			pkResult.setBestInsureId(sortMap.get(0).getKey());
			// The best insure always gets (count-1)*100/count, for example 75 with 4 insures. An
			// empty list throws here and the method returns null.
			pkResult.setBestPresent(MathUtil.defaultDiv((count - 1)*100, count));
			pkResult.setCurrentInsureId(currentInsureId);
			pkResult.setCurrentPresent(currentPercent);
	    	logger.info(new StringBuilder("Compute complete,insureType-->")
					.append(insureTypeId)
					.toString());
    	}catch(Exception e){
			// Any failure is logged and the method returns null, because pkResult is assigned only
			// after all computation.
			logger.error(e.getMessage());
			e.printStackTrace();
		}
    	return pkResult;
    }

}
