/*
 * Plain holder for one text entry with author fields; answerList starts empty and holds further
 * entries of this same type, so entries can nest.
 */
package com.quabetix.yiyangtv.protocol;

import java.util.ArrayList;

public class HEARTBRIDGE {
	public int id;
	
	public String username;
	public String userpic;
	public String content;
	
	public int time;
	public int parent_id;
	public int app_news_class_id;
	public int user_id;
	public ArrayList<HEARTBRIDGE> answerList=new ArrayList<HEARTBRIDGE>();
}
