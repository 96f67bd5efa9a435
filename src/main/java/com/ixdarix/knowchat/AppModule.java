/*
 * Holds one process-wide instance that hands out a reflection-based converter between pack objects
 * and XML. toXml takes the String fields, inherited ones included, and passes element/value pairs
 * to PackXml.xml. fromXml fills each List field from repeated item elements, then fills String
 * fields from what remains. Both directions share fields and elementName, so a field always maps
 * to the same element name.
 */
package com.ixdarix.knowchat;

import com.ixdarix.knowchat.network.PackXml;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用级的公共部件：报文与对象之间的 XML 转换器
 */
public class AppModule {

    private static final AppModule INSTANCE = new AppModule();

    private final XmlConverter xmlConverter = new XmlConverter();

    public static AppModule getInstance() {
        return INSTANCE;
    }

    public XmlConverter getXmlConverter() {
        return xmlConverter;
    }

    /**
     * 按字段转换：根元素为类名，每个字符串字段为一个元素（字段名首字母大写）；
     * List 字段的每一项为一个以字段名（首字母大写）命名的元素，其中是该项的各字段
     */
    public static class XmlConverter {

        /**
         * Only String fields are written, and a null value is passed on as is. Example: class Foo
         * with nickName "a" gives the pair NickName, a under root Foo.
         */
        public String toXml(Object pack) {
            List<String> pairs = new ArrayList<>();
            for (Field field : fields(pack.getClass())) {
                if (field.getType() == String.class) {
                    pairs.add(elementName(field));
                    pairs.add((String) get(field, pack));
                }
            }
            return PackXml.xml(pack.getClass().getSimpleName(), pairs.toArray(new String[0]));
        }

        /**
         * Needs no-argument constructors on type and on each list item type; reflective failures
         * reach the caller.
         */
        public <T> T fromXml(String xml, Class<T> type) throws ReflectiveOperationException {
            T pack = type.getDeclaredConstructor().newInstance();
            String head = xml;
            for (Field field : fields(type)) {
                if (List.class.isAssignableFrom(field.getType())) {
                    String tag = elementName(field);
                    // Needs a concrete class argument such as List<Item>; a raw List or a wildcard
                    // fails these casts.
                    Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    List<Object> items = new ArrayList<>();
                    for (Map<String, String> values : PackXml.items(xml, tag)) {
                        items.add(fill(itemType.getDeclaredConstructor().newInstance(), values));
                    }
                    field.setAccessible(true);
                    field.set(pack, items);
                    // Item blocks are cut from head so their inner elements are not read as
                    // top-level fields. Because the match is lazy and (?s) spans newlines, each
                    // block is removed separately.
                    head = head.replaceAll("(?s)<" + tag + ">.*?</" + tag + ">", "");
                }
            }
            return fill(pack, PackXml.fields(head));
        }

        private static <T> T fill(T target, Map<String, String> values) throws IllegalAccessException {
            for (Field field : fields(target.getClass())) {
                String value = values.get(elementName(field));
                // A field with no matching element, or one that is not a String, keeps its
                // constructed value.
                if (field.getType() == String.class && value != null) {
                    field.setAccessible(true);
                    field.set(target, value);
                }
            }
            return target;
        }

        private static List<Field> fields(Class<?> type) {
            List<Field> list = new ArrayList<>();
            // Subclass fields come first, then inherited ones, stopping before Object.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                        list.add(field);
                    }
                }
            }
            return list;
        }

        private static String elementName(Field field) {
            String name = field.getName();
            // Example: avatarUrl becomes AvatarUrl.
            return Character.toUpperCase(name.charAt(0)) + name.substring(1);
        }

        private static Object get(Field field, Object target) {
            try {
                field.setAccessible(true);
                return field.get(target);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
