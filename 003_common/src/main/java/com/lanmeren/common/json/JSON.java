/*
 * Wraps Jackson behind static helpers that all share one ObjectMapper, which the static
 * initializer configures once with a GMT+8 time zone, auto-registered modules and unknown
 * properties ignored. The parse overloads return null for blank text and log and swallow any parse
 * error, so null means blank, unparseable or a JSON null. Overloads taking ignoreUnknownProperties
 * build a fresh ObjectReader per call through getObjectReader and leave the shared mapper
 * untouched. Most serialization helpers log and return null on failure, while the writeJSONString
 * methods let IOException propagate. Instance methods serialize or convert the object itself
 * through the same mapper.
 */
package com.lanmeren.common.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.lanmeren.common.utils.TypeUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class JSON {

    private final static Logger logger = LoggerFactory.getLogger(JSON.class);

    /**
     * Shared by every static and instance method here, so setTimeZone or any other change made to
     * it affects all later calls in the process.
     */
    public static final ObjectMapper MAPPER;

    public static TimeZone defaultTimeZone = TimeZone.getDefault();

    public static Locale defaultLocale = Locale.getDefault();

    public static String DEFAULT_TYPE_KEY = "@type";

    /**
     * Read only once, by the static initializer; reassigning it afterwards does not change MAPPER,
     * whereas setTimeZone does.
     */
    public static String DEFFAULT_TIME_ZONE = "GMT+8";

    public static String DEFFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    static {
        MAPPER = new ObjectMapper();
        // The zone is set before configureMapper so that every reader built later from MAPPER
        // starts with it.
        MAPPER.setTimeZone(TimeZone.getTimeZone(DEFFAULT_TIME_ZONE));
        // Registers every Jackson module that ServiceLoader finds on the classpath, such as
        // java.time support if present.
        MAPPER.findAndRegisterModules();
        // true here turns FAIL_ON_UNKNOWN_PROPERTIES off, so JSON fields with no matching property
        // are dropped silently.
        configureMapper(true);
    }

    /**
     * 设置序列化时类的key
     * 
     * @param typeKey
     */
    public static void setDefaultTypeKey(String typeKey) {
        DEFAULT_TYPE_KEY = typeKey;
    }

    private static void configureMapper(boolean ignoreUnknownProperties) {
        // The flag is inverted: ignoreUnknownProperties true configures FAIL_ON_UNKNOWN_PROPERTIES
        // false.
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, !ignoreUnknownProperties);
    }

    /**
     * 设置时区
     * 
     * @param timeZone
     */
    public static void setTimeZone(TimeZone timeZone) {
        // Mutates the shared mapper, so every later parse and write uses the new zone.
        MAPPER.setTimeZone(timeZone);
    }

    /** 
     * 将JSON字符串转化为Bean对象数据 
     *  
     * @param <T> 
     * @param text 
     * @param beanType 
     * @return 
     */
    public static <T> T parse(String text, Class<T> beanType) {
        // null, "" and whitespace-only text all return null without calling Jackson; a parse error
        // also ends in null after logging.
        if (StringUtils.isNotBlank(text)) { // 最基本的验证 
            try {
                return MAPPER.readValue(text, beanType);
            } catch (Exception e) {
                logger.error("JSON.parse发生异常", e);
            }
        }
        return null;
    }

    /** 
    * 将JSON字符串转化为Bean对象数据 
    *  
    * @param <T> 
    * @param text 
    * @param beanType 
    * @return 
    */
    public static <T> T parse(String text, Class<T> beanType, boolean ignoreUnknownProperties) {
        if (StringUtils.isNotBlank(text)) { // 最基本的验证 
            try {
                // The reader is a per-call copy with the feature toggled, e.g.
                // ignoreUnknownProperties false gives state true, so unknown fields fail here
                // without changing MAPPER.
                ObjectReader reader = getObjectReader(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                    !ignoreUnknownProperties);
                return reader.readValue(text, beanType);
            } catch (Exception e) {
                logger.error("JSON.parse发生异常", e);
            }
        }
        return null;
    }

    /** 
     * 将JSON字符串转化为Bean对象数据
     *  
     * @param <T> 
     * @param text 
     * @param valueTypeRef 
     * @return 
     */
    public static <T> T parse(String text, TypeReference<T> valueTypeRef) {
        if (StringUtils.isNotBlank(text)) { // 最基本的验证 
            try {
                return MAPPER.readValue(text, valueTypeRef);
            } catch (Exception e) {
                logger.error("JSON.parse发生异常", e);
            }
        }
        return null;
    }

    /** 
     * 将JSON字符串转化为Bean对象数据 
     *  
     * @param <T> 
     * @param text 
     * @param valueTypeRef 
     * @return 
     */
    public static <T> T parse(String text, TypeReference<T> valueTypeRef, boolean ignoreUnknownProperties) {
        if (StringUtils.isNotBlank(text)) { // 最基本的验证 
            try {
                ObjectReader objectReader = getObjectReader(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                    !ignoreUnknownProperties);
                // A parser is created from the same reader so its feature setting applies to the
                // read.
                return objectReader.readValue(objectReader.createParser(text), valueTypeRef);
            } catch (Exception e) {
                logger.error("JSON.parse发生异常", e);
            }
        }
        return null;
    }

    /**
     * Has no blank check, so every input reaches Jackson; any exception is printed to standard
     * error rather than logged, and null is returned.
     */
    public static <T> T parse(byte[] input, TypeReference<T> valueTypeRef, boolean ignoreUnknownProperties) {
        ObjectReader objectReader;
        try {
            objectReader = getObjectReader(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                !ignoreUnknownProperties);
            return objectReader.readValue(objectReader.createParser(input), valueTypeRef);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T parse(String text, JavaType toValueType) {
        if (StringUtils.isNotBlank(text)) { // 最基本的验证 
            try {
                return MAPPER.readValue(text, toValueType);
            } catch (Exception e) {
                logger.error("JSON.parse发生异常", e);
            }
        }
        return null;
    }

    public static <T> T parse(String content, JavaType toValueType, boolean ignoreUnknownProperties) {
        if (StringUtils.isNotBlank(content)) { // 最基本的验证 
            try {
                ObjectReader objectReader = getObjectReader(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                    !ignoreUnknownProperties);
                return objectReader.readValue(objectReader.createParser(content), toValueType);
            } catch (Exception e) {
                logger.error("JSON.parse发生异常", e);
            }
        }
        return null;
    }

    /**
     * 将JSON字符串转化为JSONObject
     * @param text
     * @return
     */
    public static JSONObject parseObject(String text) {
        // Returns null both for blank text and for text that is not a JSON object Jackson can
        // bind.
        return parse(text, JSONObject.class);
    }

    /**
     * 将JSON字符串转化为JSONArray
     * @param text
     * @return
     */
    public static JSONArray parseArray(String text) {
        return parse(text, JSONArray.class);
    }

    /**
     * 将指定对象转化为byte数组
     * @param object
     * @return
     */
    public static byte[] toJSONBytes(Object object) {
        try {
            // A null object serializes to the bytes of the literal null, not to a Java null.
            return MAPPER.writeValueAsBytes(object);
        } catch (JsonProcessingException e) {
            logger.error("对象转JSON字符串发生异常", e);
            return null;
        }
    }

    /**
     * 将指定对象转化为JSON字符串
     * @param object
     * @return
     */
    public static String toJSONString(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            logger.error("对象转JSON字符串发生异常", e);
            return null;
        }
    }

    public static String toJSONString(Object object, boolean prettyFormat) {
        if (!prettyFormat) {
            return toJSONString(object);
        }
        try {
            // A pretty-printing writer is built per call, so the shared mapper's output stays
            // compact.
            return MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(object);
        } catch (JsonProcessingException e) {
            logger.error("对象转JSON字符串发生异常", e);
            return null;
        }
    }

    public static String toJSONStringWithDateFormat(Object object, String dateFormatPattern) {
        // A blank pattern falls back to the mapper's default date handling.
        if (StringUtils.isBlank(dateFormatPattern)) {
            return toJSONString(object);
        }
        try {
            // A new SimpleDateFormat per call avoids sharing that non-thread-safe class; an
            // invalid pattern throws IllegalArgumentException here, which is not caught.
            SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
            // The format applies only to this writer, not to MAPPER.
            return MAPPER.writer(dateFormat).writeValueAsString(object);
        } catch (JsonProcessingException e) {
            logger.error("对象转JSON字符串发生异常", e);
            return null;
        }
    }

    /**
     * 将指定对象转化为JSON字符串，并输出到writer
     * @param writer
     * @param object
     * @throws JsonGenerationException
     * @throws JsonMappingException
     * @throws IOException
     */
    public static void writeJSONString(Writer writer, Object object) throws JsonGenerationException,
            JsonMappingException, IOException {
        // Unlike toJSONString, failures propagate to the caller; with Jackson's default settings
        // the writer is closed after writing.
        MAPPER.writeValue(writer, object);
    }

    /**
     * 将指定对象转化为JSON字符串，并输出到OutputStream
     * @param os
     * @param object
     * @throws JsonGenerationException
     * @throws JsonMappingException
     * @throws IOException
     */
    public static void writeJSONString(OutputStream os, Object object) throws JsonGenerationException,
            JsonMappingException, IOException {
        MAPPER.writeValue(os, object);
    }

    @Override
    public String toString() {
        // Returns the JSON form of this object, or null if serialization fails.
        return this.toJSONString();
    }

    public String toJSONString() {
        return toJSONString(this);
    }

    @SuppressWarnings("unchecked")
    protected <T> T toJSON(Object value, TypeReference<T> reference) {
        // null maps to null, and a value that already is JSON is returned as-is through an
        // unchecked cast to T.
        if (value == null) {
            return null;
        }
        if (value instanceof JSON) {
            return (T) value;
        }
        if (value instanceof Map<?, ?>) {
            Map<?, ?> map = (Map<?, ?>) value;
            int size = map.size();
            Map<String, Object> innerMap;
            // Key order is kept for LinkedHashMap; a TreeMap source gets a new TreeMap without its
            // comparator, so string keys sort lexically, e.g. Integer keys 2 and 10 become "10"
            // then "2".
            if (map instanceof LinkedHashMap<?, ?>) {
                innerMap = new LinkedHashMap<String, Object>(size);
            } else if (map instanceof TreeMap<?, ?>) {
                innerMap = new TreeMap<String, Object>();
            } else {
                innerMap = new HashMap<String, Object>(size);
            }

            JSONObject result = new JSONObject(innerMap);

            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object key = entry.getKey();
                Object item = entry.getValue();

                // If two keys convert to the same string, the later entry in iteration order
                // overwrites the earlier one.
                String stringKey = TypeUtils.castToString(key);

                // Values are stored unconverted, so nested maps and lists keep their original
                // types.
                result.put(stringKey, item);
            }

            return (T) result;
        }

        if (value instanceof Collection<?>) {
            final Collection<?> collection = (Collection<?>) value;
            JSONArray array = new JSONArray(collection.size());
            for (Object item : collection) {
                // Elements are added as-is, without recursive conversion.
                array.add(item);
            }
            return (T) array;
        }

        Class<?> clazz = value.getClass();

        // Enums are rejected with JSONException before the array and bean paths.
        if (clazz.isEnum()) {
            throw new JSONException("暂不支持枚举对象转换成JSON对象");
        }

        if (clazz.isArray()) {
            // Reflection handles primitive arrays too, boxing each element, e.g. int[]{1,2}
            // becomes an array holding Integer 1 and 2.
            int len = Array.getLength(value);
            JSONArray array = new JSONArray(len);
            for (int i = 0; i < len; ++i) {
                Object item = Array.get(value, i);
                array.add(item);
            }
            return (T) array;
        }

        // Any other object round-trips through a JSON string; a write failure returns null here,
        // and a parse failure returns null inside parse.
        try {
            String jsonString = MAPPER.writeValueAsString(value);
            return parse(jsonString, reference);
        } catch (JsonProcessingException e) {
            logger.error("toJSON发生异常", e);
            return null;
        }
    }

    public static <T> T toJavaObject(JSON jsonObject, final Class<T> clazz) {
        if (jsonObject == null) {
            return null;
        }
        // Unlike parse, convertValue errors are not caught and reach the caller.
        return MAPPER.convertValue(jsonObject, clazz);
    }

    @SuppressWarnings("unchecked")
    public <T> T toJavaObject(final Class<T> clazz) {
        // For these four target types the object itself is returned without conversion; every
        // other type goes through convertValue.
        if (clazz == JSONArray.class || clazz == JSON.class || clazz == Collection.class || clazz == List.class) {
            return (T) this;
        }
        return MAPPER.convertValue(this, clazz);
    }

    public <T> T toJavaObject(TypeReference<T> valueTypeRef) {
        // Conversion errors from Jackson propagate uncaught, as in the other toJavaObject
        // overloads.
        return MAPPER.convertValue(this, valueTypeRef);
    }

    public <T> T toJavaObject(JavaType toValueType) {
        return MAPPER.convertValue(this, toValueType);
    }

    /**
     * state true enables the feature and false disables it, each on a new reader copied from
     * MAPPER, so the shared mapper's configuration is never changed.
     */
    public static ObjectReader getObjectReader(final DeserializationFeature feature, boolean state) {
        ObjectReader objectReader;
        if (state) {
            objectReader = MAPPER.reader().with(feature); //decorator
        } else {
            objectReader = MAPPER.reader().without(feature); //decorator
        }
        return objectReader;
    }
}
