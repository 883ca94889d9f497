/*
 * Scores and ranks the insures of one insure type per run, for the age, sex and index weights in a
 * shared DemandInfo. Each run claims a type from the list and loads that type's insures, stored
 * index scores and index definitions through the DAO. It normalises the customer's weights to
 * percentages and adds price scores. From these it derives each second index's optimal value. It
 * then computes a weighted total per insure, sorts the insures by it from highest to lowest, and
 * puts the list into the shared result map under the type id.
 */
package com.velvavex.engine.core;

import com.velvavex.engine.metadata.DemandInfo;
import com.velvavex.engine.metadata.FirstIndexDef;
import com.velvavex.engine.metadata.IndexScore;
import com.velvavex.engine.metadata.InsureInfo;
import com.velvavex.engine.metadata.SecondIndexDef;
import com.velvavex.engine.util.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.sql.DataSource;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

public class DemandProcess extends BaseProcess implements Runnable {
	
	static Logger logger =  Logger.getLogger(DemandProcess.class);
	/**
	 * Counted down exactly once per run, on success or failure, so the caller's await always ends.
	 */
	private CountDownLatch threadsSignal;
	/**
	 * Next position in the type list to claim; read and advanced only inside the synchronized
	 * block.
	 */
	private int insureTypeIndex = 0;
	private DemandInfo demandInfo;
	/**
	 * Shared by all threads; writes go through a lock on this map, and the caller reads it only
	 * after the latch opens.
	 */
	private Map<String,List<InsureInfo>> returnMap = new HashMap<String,List<InsureInfo>>(); 
	
	public DemandProcess(DemandInfo demandInfo,DataSource dataSource,CountDownLatch threadSignal){
		super(dataSource);
		this.demandInfo =demandInfo;
		this.threadsSignal = threadSignal;
	}
	
	public Map<String,List<InsureInfo>> getReturnMap(){
		return this.returnMap;
	}

	@Override
	public void run() {
		try{
			List<InsureInfo> returnInsureList = new ArrayList<InsureInfo>();
			// one instance is shared by all worker threads, each takes the next insure type
			String insureTypeId;
			synchronized(this){
				insureTypeId = demandInfo.getInsureTypeList().get(insureTypeIndex++);
			}
			logger.info(new StringBuilder("beginnig to comput score[")
					.append(insureTypeId)
					.append("]...")
					.toString());
			// Loads the insures matching this type and the customer's age and sex, with their
			// stored scores keyed by insure id plus index id.
			Map<String, InsureInfo> insureMap = this.getEngineDao().findInsure(insureTypeId,
					'Y',
					demandInfo.getAge(), 
					demandInfo.getSex());
			Map<String,IndexScore> indexScoreMap = this.getEngineDao().findInsureScore(insureTypeId,'Y');
			double totalCount = 0.0;
			Map<String,FirstIndexDef> firstIndexMap = this.getEngineDao().findFirstIndexDef(insureTypeId);
			// Sums the customer's weights for only this type's first indexes. A first index with
			// no customer weight fails unboxing here, so this type ends up absent from the result.
			for(String indexTypeId : firstIndexMap.keySet()){
				totalCount += demandInfo.getFirstIndexMap().get(indexTypeId);
			}
			for(String indexTypeId : firstIndexMap.keySet()){
				// Weight becomes a percentage of the total: weights 3 and 1 give 75 and 25.
				double percent =MathUtil.defaultDiv(demandInfo.getFirstIndexMap().get(indexTypeId)*100,totalCount);
				firstIndexMap.get(indexTypeId).setRealValue(percent);
			}
			Map<String,List<SecondIndexDef>> secondIndexMap = this.getEngineDao().findSecondIndexDef(insureTypeId);
			// Price scores must be added before optimal values are derived, so that the price
			// index gets an optimum too.
			IbbAlgorithm.completeScore(insureMap,indexScoreMap,secondIndexMap);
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
						// Skips the index when the insure has no score (-1) or no insure had a
						// usable one (optimum -1). A skipped index contributes nothing rather than
						// zero-dividing.
						if(indexScore*optimalValue>0){
							// The best value earns the full ratio. For MIN, with ratio 10, optimum
							// 2 and score 4, the index gives 10*2/4 = 5. For any other flag, ratio
							// 10, score 3 and optimum 6 give 10*3/6 = 5.
							double numerator =  "MIN".equals(optimalFlag)?ratioValue*optimalValue:ratioValue*indexScore;
							double denominator = "MIN".equals(optimalFlag)?indexScore:optimalValue;
							secondIndexScore.add(MathUtil.defaultDiv(numerator, denominator));
						}
		    			expStr.append(ratioValue+"*");
		    			// Clamping happens after the score is computed, so it only affects the
		    			// logged expression.
		    			optimalValue = optimalValue<0?0:optimalValue;
		    			indexScore = indexScore<0?0:indexScore;
		    			expStr.append("MIN".equals(optimalFlag)?optimalValue:indexScore);
		    			expStr.append("/");
		    			expStr.append("MIN".equals(optimalFlag)?indexScore:optimalValue);
		    			expStr.append("+");
					}
					
					double secondIndexSum = MathUtil.defaultDoublePlus(ArrayUtils.toPrimitive(secondIndexScore.toArray(new Double[0])));
					// Each first index adds its second-index sum scaled by its percentage weight;
					// the insure's total is the sum of these.
					firstIndexScore.add(secondIndexSum*firstIndex.getRealValue());
					// Drops the trailing '+' left by the inner loop before closing the bracket.
					expStr.deleteCharAt(expStr.length()-1);
					expStr.append(")+");
				}
				double totalScore = MathUtil.defaultDoublePlus(ArrayUtils.toPrimitive(firstIndexScore.toArray(new Double[0])));
				insureMap.get(insureId).setScore(totalScore);

				expStr.deleteCharAt(expStr.length()-1);
				logger.debug(expStr);
				expStr.delete(0, expStr.length());	
			}
			List<Map.Entry<String, InsureInfo>> sortMap = new ArrayList<Map.Entry<String, InsureInfo>>(insureMap.entrySet());
			// Orders insures from highest to lowest score.
			Collections.sort(sortMap, new Comparator<Map.Entry<String, InsureInfo>>(){
                @Override
                public int compare(Map.Entry<String, InsureInfo> o1,  
                        Map.Entry<String, InsureInfo> o2) {  
                    if ((o2.getValue().getScore() - o1.getValue().getScore())>0){
                        return 1;  
                    }else if (o2.getValue().getScore() == o1.getValue().getScore()){
						return 0;
    				}else{
                    return -1;
                }  
            }  
			});
			
			for(Map.Entry<String, InsureInfo> result : sortMap){
				returnInsureList.add(result.getValue());
			}
			synchronized(returnMap){
				returnMap.put(insureTypeId, returnInsureList);
			}
			logger.info(new StringBuilder("Compute complete,insureType-->")
					.append(insureTypeId)
					.toString());
	    	threadsSignal.countDown();
		}catch(Exception e){
			// Counts down here too, so a failed type leaves no entry in the map but does not block
			// the caller.
			threadsSignal.countDown();
			logger.error(e.getMessage());
			e.printStackTrace();
		}
	}

}
