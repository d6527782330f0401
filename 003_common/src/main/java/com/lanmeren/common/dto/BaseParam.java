/*
 * Serializable condition type; isGroup distinguishes condition groups from single conditions.
 */
package com.lanmeren.common.dto;

import java.io.Serializable;

public interface BaseParam extends Serializable {

    boolean isGroup();

}
