package com.velvavex.engine.dao;

import com.velvavex.engine.metadata.FirstIndexDef;
import com.velvavex.engine.metadata.IndexScore;
import com.velvavex.engine.metadata.InsureInfo;
import com.velvavex.engine.metadata.SecondIndexDef;

import java.util.List;
import java.util.Map;

/**
 * Reads product, rate and index data for one type or product code. A rcm_flag of 'Y' limits
 * results to recommended products; any other value returns all of them.
 */
public interface IEngineDao {
	/**
	 * 读取所有保险信息，同时与费率计算规则匹配
	 * @param insureTypeId 险种代码
	 * @param rcm_flag     推荐保险标记（N：全部保险;Y：准备推荐保险）
	 * @param age          被保人年龄
	 * @param sex          被保人性别
	 * @return 返回以保险id为key的价格信息
	 */
	public Map<String, InsureInfo> findInsure(String insureTypeId, char rcm_flag, int age, char sex);
	
	/**
	 * 读取所有一级指标
	 * 
	 * @param insureTypeId 险种代码
	 * @return 一级指标列表
	 */
	public Map<String, FirstIndexDef> findFirstIndexDef(String insureTypeId);
	
	/**
	 * 读取所有二级指标
	 * 
	 * @param insureTypeId 险种代码
	 * @return 二级指标列表
	 */
	public Map<String, List<SecondIndexDef>> findSecondIndexDef(String insureTypeId);
	
	/**
	 * 读取所有保险的所有指标得分
	 * 
	 * @param insureTypeId 险种代码
	 * @param rcm_flag 推荐保险标记（N：所有保险;Y：推荐保险）
	 * @return 所有保险的所有指标得分列表
	 */
	public Map<String, IndexScore> findInsureScore(String insureTypeId, char rcm_flag);
	
	/**
	 * 根据保险编码读取险种编码
	 * @param insureId 保险编码
	 * @return 险种代码
	 */
	public String findInsureTypeId(String insureId);
}
