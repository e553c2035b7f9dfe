/*
 * Reads a compiled XML resource with a pull parser and turns each <item> element into a Selection.
 * The element's name attribute becomes the name and its text becomes the value, giving the entries
 * of a dropdown.
 */
package com.jalsalor.hponline.common.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.jalsalor.hponline.entity.Selection;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * XML解析工具
 *
 */
public class AnalysisXML {
	/**
	 * 解析xml工具，返回item数组
	 * @param context 上下文对象
	 * @param xmlid 资源ID
	 * @return 返回下拉框内容
	 */
	public static List<Selection> readXML(Context context, int xmlid){

		XmlResourceParser xmlKeys = context.getResources().getXml(xmlid);
		try{
		int type;
		type = xmlKeys.getEventType();//获取当前标记的事件类型
		List<Selection> skcllist = null;
		Selection skcl = null;
		
		while(type!=XmlPullParser.END_DOCUMENT){
			
			switch(type){
			case XmlPullParser.START_DOCUMENT://当前文档开始标记
				// getEventType reports START_DOCUMENT first for a fresh parser, so the list exists
				// before any item is added.
				skcllist = new ArrayList<Selection>();
				break;
			case XmlPullParser.START_TAG://当前标记开始标记
				
				if (xmlKeys.getName().equalsIgnoreCase("item")){ 
					skcl = new Selection();
					skcl.setName(xmlKeys.getAttributeValue(null,"name"));
					// nextText reads the element text and leaves the parser on its end tag, so the
					// next() call continues after this item.
					skcl.setValue(xmlKeys.nextText());
		            skcllist.add(skcl); 
		        }
				break;
			case XmlPullParser.END_TAG://当前标记结束标记
				break;
			}
			type = xmlKeys.next();//获取下一个标记的事件类型
		}	 
		// Returns an empty list if the resource has no item elements. On any exception, null is
		// returned after finally closes the parser.
		return skcllist;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			xmlKeys.close();
		}
		return null;
	}
}
