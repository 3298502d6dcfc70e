/*
 * Holds a response whose result is a list of ZanDetail entries, plus errorCode, log_level and
 * success kept as strings. It only stores what its setters receive, and any field that is never
 * set stays null.
 */
package com.brabelio.dsx.bean;

import java.util.List;

public class ZanRoot 
{

	

	private List<ZanDetail> result;


	public void setResult(List<ZanDetail> result){
	this.result = result;
	}
	public List<ZanDetail> getResult(){
	return result;
	}


	private String errorCode;


	public void setErrorCode(String errorCode){
	this.errorCode = errorCode;
	}
	public String getErrorCode(){
	return errorCode;
	}


	private String log_level;


	public void setLog_level(String log_level){
	this.log_level = log_level;
	}
	public String getLog_level(){
	return log_level;
	}


	private String success;


	public void setSuccess(String success){
	this.success = success;
	}
	public String getSuccess(){
	return success;
	}
}
