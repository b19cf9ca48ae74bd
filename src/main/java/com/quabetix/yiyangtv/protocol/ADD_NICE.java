/*
 * Serializable holder for one integral amount, with no JSON factory.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

public class ADD_NICE implements Serializable {
	public int integral;
}
