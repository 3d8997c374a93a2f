/*
 * Carries A/B test values as one string-keyed map in a JSON entity.
 */
package com.minovex.common.abTest;

import com.minovex.data.local.data.IJsonEntity;

import java.util.Map;

public class ABTestDataBean implements IJsonEntity {

    public Map<String, Object> data;

}
