/*
 * Implements the engine over a data source set through its setter. The demand path builds one
 * DemandProcess, starts one thread per requested insure type against it, and blocks on a latch
 * until every thread has finished. The pk path runs synchronously in a fresh PkProcess.
 */
package com.velvavex.engine;

import com.velvavex.engine.core.DemandProcess;
import com.velvavex.engine.core.PkProcess;
import com.velvavex.engine.metadata.DemandInfo;
import com.velvavex.engine.metadata.InsureInfo;
import com.velvavex.engine.metadata.PkResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class IbbEngineBeanLoader implements IbbEngine{
	
	static Logger logger =  Logger.getLogger(IbbEngineBeanLoader.class);
	private DataSource dataSource;
	
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Packs the flat arguments into the DemandInfo that every worker thread reads.
	 */
	public DemandInfo generateDemandInfo(int age, char sex,
			List<String> insureTypeList, Map<String, Double> firstIndexMap) {
		DemandInfo demandInfo = new DemandInfo();
		demandInfo.setAge(age);
		demandInfo.setSex(sex);
		demandInfo.setFirstIndexMap(firstIndexMap);
		demandInfo.setInsureTypeList(insureTypeList);
		return demandInfo;
	}


	@Override
	public Map<String, List<InsureInfo>> demand(int age, char sex,
			List<String> insureTypeList, Map<String, Double> firstIndexMap) {
		return demand(generateDemandInfo(age, sex, insureTypeList, firstIndexMap));
	}

	@Override
	public Map<String, List<InsureInfo>> demand(DemandInfo demandInfo) {
		// The latch count equals the number of types, and each worker counts down once whether it
		// succeeds or throws. An empty type list therefore returns an empty map at once.
		CountDownLatch threadSignal = new  CountDownLatch(demandInfo.getInsureTypeList().size());
		DemandProcess process = new DemandProcess(demandInfo,dataSource,threadSignal);
		
		for(String insureTypeId :demandInfo.getInsureTypeList()){
			// Every thread runs the same process object, so the thread name is only a label. The
			// type a thread scores is whichever list entry it claims next.
			new Thread(process,insureTypeId).start();
		}
    	// If interrupted, the map is returned holding only the types finished so far.
    	try{			    		
    		threadSignal.await();			     
    	}catch( InterruptedException e ){
    		e.printStackTrace();
    	}
		return process.getReturnMap();
	}

	@Override
	public PkResult pk(String insureTypeId, String insureId) {
		PkProcess pkProcess = new PkProcess(dataSource);
		return pkProcess.pk(insureTypeId, insureId);
	}
	
}
