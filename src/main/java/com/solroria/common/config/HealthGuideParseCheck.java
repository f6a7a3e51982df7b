/*
 * Standalone check that parses a fixed nested tag JSON array into a List<HealthGuide> through
 * JSONUtil and prints the first parsed entry. It runs as a plain Java main method, apart from the
 * app's Android components, so the parse can be tried without a device. The sample holds two
 * top-level entries, with lableid "1" and "2", and each has eight subtags that carry two more
 * subtags apiece.
 */
package com.solroria.common.config;

import com.solroria.view.health.model.HealthGuide;
import com.solroria.view.other.util.JSONUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class HealthGuideParseCheck { 
    /**
     * The args array is not read; the input is the literal below.
     */
    public static void main(String[] args) {
       // There are three levels of nesting: the top entry, subtags xx0 to xx7, and under each of
       // those a pair of yy entries numbered in sequence, so xx0 holds yy100 and yy101 and xx7
       // holds yy114 and yy115. The same block appears twice, and only the top lableid differs
       // between the copies.
       String json = "[{\"lableid\":\"1\",\"lablename\":\"小儿呼吸\",\"subtags\":[{\"lableid\":\"xx0\",\"lablename\":\"疾病0\",\"subtags\":[{\"lableid\":\"yy100\",\"lablename\":\"疾病100\"},{\"lableid\":\"yy101\",\"lablename\":\"疾病101\"}]},{\"lableid\":\"xx1\",\"lablename\":\"疾病1\",\"subtags\":[{\"lableid\":\"yy102\",\"lablename\":\"疾病102\"},{\"lableid\":\"yy103\",\"lablename\":\"疾病103\"}]},{\"lableid\":\"xx2\",\"lablename\":\"疾病2\",\"subtags\":[{\"lableid\":\"yy104\",\"lablename\":\"疾病104\"},{\"lableid\":\"yy105\",\"lablename\":\"疾病105\"}]},{\"lableid\":\"xx3\",\"lablename\":\"疾病3\",\"subtags\":[{\"lableid\":\"yy106\",\"lablename\":\"疾病106\"},{\"lableid\":\"yy107\",\"lablename\":\"疾病107\"}]},{\"lableid\":\"xx4\",\"lablename\":\"疾病4\",\"subtags\":[{\"lableid\":\"yy108\",\"lablename\":\"疾病108\"},{\"lableid\":\"yy109\",\"lablename\":\"疾病109\"}]},{\"lableid\":\"xx5\",\"lablename\":\"疾病5\",\"subtags\":[{\"lableid\":\"yy110\",\"lablename\":\"疾病110\"},{\"lableid\":\"yy111\",\"lablename\":\"疾病111\"}]},{\"lableid\":\"xx6\",\"lablename\":\"疾病6\",\"subtags\":[{\"lableid\":\"yy112\",\"lablename\":\"疾病112\"},{\"lableid\":\"yy113\",\"lablename\":\"疾病113\"}]},{\"lableid\":\"xx7\",\"lablename\":\"疾病7\",\"subtags\":[{\"lableid\":\"yy114\",\"lablename\":\"疾病114\"},{\"lableid\":\"yy115\",\"lablename\":\"疾病115\"}]}]},{\"lableid\":\"2\",\"lablename\":\"小儿呼吸\",\"subtags\":[{\"lableid\":\"xx0\",\"lablename\":\"疾病0\",\"subtags\":[{\"lableid\":\"yy100\",\"lablename\":\"疾病100\"},{\"lableid\":\"yy101\",\"lablename\":\"疾病101\"}]},{\"lableid\":\"xx1\",\"lablename\":\"疾病1\",\"subtags\":[{\"lableid\":\"yy102\",\"lablename\":\"疾病102\"},{\"lableid\":\"yy103\",\"lablename\":\"疾病103\"}]},{\"lableid\":\"xx2\",\"lablename\":\"疾病2\",\"subtags\":[{\"lableid\":\"yy104\",\"lablename\":\"疾病104\"},{\"lableid\":\"yy105\",\"lablename\":\"疾病105\"}]},{\"lableid\":\"xx3\",\"lablename\":\"疾病3\",\"subtags\":[{\"lableid\":\"yy106\",\"lablename\":\"疾病106\"},{\"lableid\":\"yy107\",\"lablename\":\"疾病107\"}]},{\"lableid\":\"xx4\",\"lablename\":\"疾病4\",\"subtags\":[{\"lableid\":\"yy108\",\"lablename\":\"疾病108\"},{\"lableid\":\"yy109\",\"lablename\":\"疾病109\"}]},{\"lableid\":\"xx5\",\"lablename\":\"疾病5\",\"subtags\":[{\"lableid\":\"yy110\",\"lablename\":\"疾病110\"},{\"lableid\":\"yy111\",\"lablename\":\"疾病111\"}]},{\"lableid\":\"xx6\",\"lablename\":\"疾病6\",\"subtags\":[{\"lableid\":\"yy112\",\"lablename\":\"疾病112\"},{\"lableid\":\"yy113\",\"lablename\":\"疾病113\"}]},{\"lableid\":\"xx7\",\"lablename\":\"疾病7\",\"subtags\":[{\"lableid\":\"yy114\",\"lablename\":\"疾病114\"},{\"lableid\":\"yy115\",\"lablename\":\"疾病115\"}]}]}]";
       // The anonymous TypeToken subclass keeps the full generic type List<HealthGuide>, which a
       // plain Class object cannot carry because of erasure.
       List<HealthGuide> taglistTest = JSONUtil.parseJSON(json, new TypeToken<List<HealthGuide>>(){}.getType());
       // get(0) needs a non-empty list, and what is printed depends on HealthGuide's toString.
       System.out.println(taglistTest.get(0));
    }
}
