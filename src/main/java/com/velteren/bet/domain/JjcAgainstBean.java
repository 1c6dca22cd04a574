/*
 * Holds the key names, a total, an issue number and several growing lists for a set of matches.
 * The list methods whose names start with "set" append one element per call instead of replacing
 * anything, and the getters hand back the live Vectors, so every caller shares one list per bean.
 * End times, match names and league names are kept free of duplicates, while match items and
 * Mapers may repeat.
 */
package com.velteren.bet.domain;

import com.velteren.common.domain.BaseBean;

import java.io.Serializable;
import java.util.Vector;

public class JjcAgainstBean extends BaseBean {
	/**
	 * These key names are per-instance final fields, not static, so reading one needs a bean
	 * instance; only CMSHOT below is static.
	 */
	public final String TOTAL="total";
	public final String SPMAPERS="spmapers";
	public final String MAPER="maper";
	public final String MAPERVALUE="mvalue";	
	public final String NAME="name";
	public final String ITEM="item";
	public final String MATCHNO="matchNo";
	public final String BETID="betId";
	public final String MATCHNAME="matchName";
	public final String HOMETEAM="homeTeam";
	public final String CONCEDE="concede";
	public final String GUESTTEAM="guestTeam";

	public final String ENDTIME="endTime";
	public final String ENDTIMEVO="endTimeVo";
	public final String MATCHTIMEHM="matchTimeHM";
	public final String MATCHTIME="matchTime";
	public final String AVG="avg";
	public final String WIN="win";	
	public final String DRAW="draw";
	public final String LOSS="loss";
	
	public final String SPLIST="splist";
	public final String SP="sp";
	public final String SPVALUE="spValue";
	
	public final String VALUE="value";
	
	public final String LEAGUENAME="leagueName";
	public final String ISSUENO="issueNo";
	public final String PUBLISHTIME="publishTime";
	
	private String issueNo;
	
	private String total;
	public static final String CMSHOT = "cmsHot";
	//刷新类型设置返回键值
	public final String SSHCRESULT = "result";
	public final String SSHCrRESULTSP = "resultSp";
	
	
	@SuppressWarnings("serial")
	public static class MatchItem implements Serializable
	{
	}
	
	/**
	 * Maper is a non-static inner class, so each Maper must be created through an enclosing
	 * JjcAgainstBean instance and keeps a reference to it.
	 */
	public class Maper {
	}
	
     //以下属性，主要是使用于针对具体的某个传引用的集合属性，函数用法类似
     
     private Vector<Maper> maperList=new Vector<Maper>();
     private Vector<MatchItem> matchList=new Vector<MatchItem>();
     
     private Vector<String> endTimeList = new Vector<String>();
     private Vector<String> matchNameList = new Vector<String>();
     private Vector<String> leagueNameList = new Vector<String>();
     
     
     public void setTotal(String iTotal) {
 		this.total = iTotal;
 	}
 	public String getTotal() {
 		return this.total;
 	}

 	public void setISSueNo(String iIssueNo) {
 		this.issueNo = iIssueNo;
 	}
 	public String getISSueNo() {
 		return this.issueNo;
 	}

     
     /**
      * Each call adds the argument at the end with no duplicate check, so the same Maper, or null,
      * can appear more than once.
      */
     public void setMaperList(Maper iMaper) {
 		    maperList.add(iMaper);
 	 }
 	 /**
 	  * Returns the bean's own Vector, so changes a caller makes show up in later calls on this
 	  * bean.
 	  */
 	 public Vector<Maper> getMaperList() {
 		return maperList;
 	 }
 	
  	 public void setMatchList(MatchItem iMatchBean) 
     {
   		    matchList.add(iMatchBean);
     }
     public Vector<MatchItem> getMatchList() 
     {
   		return matchList;
     }
          
 	public void setEndTimeList(String iEndTime) {
 		// A value of 10 or more characters is cut to its first 10, so two end times whose first 10
 		// characters match collapse into one entry; a null value skips the cut.
 		if(iEndTime!=null&&iEndTime.length()>=10) iEndTime=iEndTime.substring(0,10);	
 		// Duplicates are found by equals in a linear scan; null is also checked, so it is stored
 		// at most once.
 		if(!endTimeList.contains(iEndTime))
 		{
 			endTimeList.add(iEndTime);
 		}
 	}
 	public Vector<String> getEndTimeList() {
 		return endTimeList;
 	}
 	/**
 	 * Deduplicates the raw name with no trimming, so names that differ only in case or spacing are
 	 * kept as separate entries.
 	 */
 	public void setMatchNameList(String iMatchName) {
 		if(!matchNameList.contains(iMatchName))
 		{
 			matchNameList.add(iMatchName);
 		}
 	}
 	public Vector<String> getMatchNameList() {
 	 		return matchNameList;
 	}
 	public void setLeagueNameList(String iLeagueName) {
 		if(!leagueNameList.contains(iLeagueName))
 		{
 			leagueNameList.add(iLeagueName);
 		}
 	}
 	public Vector<String> getLeagueNameList() {
 		return leagueNameList;
 	}

}
