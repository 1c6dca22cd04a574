/*
 * Base SAX handler that copies respCode and respMesg element text into a BaseBean; nothing here
 * assigns bean, so getBean returns null unless a subclass sets it.
 */
package com.velteren.common.util.parser;

import com.velteren.common.domain.BaseBean;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BeanXmlHandler extends DefaultHandler {
	protected BaseBean bean;
	protected StringBuilder textBuffer;

	public void endElement(String uri, String localName, String name) throws SAXException {
		if (bean != null) {
			if (localName.equalsIgnoreCase(BaseBean.RESPCODE)) {
				bean.setRespCode(textBuffer.toString());
			} else if (localName.equalsIgnoreCase(BaseBean.RESPMESG)) {
				bean.setRespMesg(textBuffer.toString());
			}
		}
	}

	public void characters(char ch[], int start, int length) throws SAXException {
		// textBuffer is created in startDocument and only appended to, so each endElement reads
		// all text since the document began.
		textBuffer.append(ch, start, length);
	}

	public void startDocument() throws SAXException {
		textBuffer = new StringBuilder();
	}

	public BaseBean getBean() {
		return bean;
	}

}
