/*
 * Holds named fitting parameters in insertion order. MultivariateMinimization relies on that order
 * to match names to the positions in the minimizer's array.
 */
package com.bralador.frm.modeling.core.math.fitting;

import java.util.LinkedHashMap;
import java.util.Map;

public class FittingParameterSet {

    private Map<String, FittingParameter> parameterMap;

    public FittingParameterSet(){
        // The LinkedHashMap keeps insertion order; re-adding an existing identifier replaces its
        // parameter but keeps its position.
        parameterMap = new LinkedHashMap<String, FittingParameter>();
    }

    public void addParameter(String identifier, FittingParameter fittingParameter){
        parameterMap.put(identifier, fittingParameter);
    }
    
    /**
     * Returns the live map, so callers' changes alter this set.
     */
    public Map<String, FittingParameter> getParameterMap(){
        return parameterMap;
    } 
    
    public int getParameterSize(){
        return parameterMap.size();
    }    
    
    public FittingParameter getFittingParameter(String identifier) {
        return parameterMap.get(identifier);
    }
    
    /**
     * An unknown identifier makes get return null, which then throws NullPointerException.
     */
    public double getValue(String identifier){
        return parameterMap.get(identifier).getValue();
    }
    

    @Override
    public String toString() {
        // Entries are concatenated with no separator between them.
        StringBuilder builder = new StringBuilder();

        for (String key : parameterMap.keySet()) {
            builder.append("Parameter ").append(key).append(" ,").append(parameterMap.get(key).toString());
        }

        return builder.toString();
    }

}
