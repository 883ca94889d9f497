/*
 * Contract of the scoring engine: rank the insures of each requested type for a customer profile
 * and index weights, or rank one insure against its type's peers.
 */
package com.velvavex.engine;

import com.velvavex.engine.metadata.DemandInfo;
import com.velvavex.engine.metadata.InsureInfo;
import com.velvavex.engine.metadata.PkResult;

import java.util.List;
import java.util.Map;

public interface IbbEngine {
    public Map<String,List<InsureInfo>> demand(int age,char sex,List<String> insureTypes,Map<String,Double> firstIndexs);

    public Map<String,List<InsureInfo>> demand(DemandInfo demandInfo);

    public PkResult pk(String insureTypeId,String insureId);
}
