/*
 * Gives processing subclasses a DAO created on first request and held statically, so every
 * instance reuses the one built from the first caller's data source.
 */
package com.velvavex.engine.core;

import com.velvavex.engine.dao.EngineDao;
import com.velvavex.engine.dao.IEngineDao;

import javax.sql.DataSource;

public class BaseProcess {
	private DataSource dataSource;
	private static IEngineDao engineDao;
	
	
	public BaseProcess(DataSource dataSource){
		this.dataSource = dataSource;
	}
	
	public IEngineDao getEngineDao(){
		if(engineDao==null){
			engineDao = new EngineDao(dataSource);
		}
		return engineDao;
	}
}
