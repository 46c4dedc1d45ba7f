/*
 * Describes a set of allowed values, built in one of three ways: parsed from a nested map,
 * inferred from one sample value by forJSON, or combined from two existing schemas. The schema
 * carries labels, coded answer options, source positions and summary counts alongside the usual
 * JSON Schema keywords. merge builds a new schema from two inputs, while union widens the receiver
 * in place; forJSON uses union to fold the element schemas of a list into one items schema. When
 * schemas are combined, a length or range bound survives only if both sides carry it, and the
 * wider value is kept; combining schemas of different type throws. The nested Option class holds
 * one coded choice. Both classes serialize through a JSONWriter, with keys in alphabetical order
 * and null fields left out.
 */
package nq.js;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import nq.lang.Equals;
import nq.lang.NotImplementedException;
import nq.xml.XMLDate;

import org.apache.log4j.Logger;

/**
 * A JSON Schema: a set of key-value pairs whose values are JSON, extended
 * with labels, options, source positions and summary statistics.
 */

public
class Schema implements JSON {

    /**
     * Used only by equals, to trace a mismatch in additionalProperties.
     */
    private
    static Logger logger = Logger.getLogger(Schema.class);

    /**
     * Type value for a mixed set: hasInstance(null) returns false for it, and isDropdown is false
     * for it even when options exist.
     */
    public static
    final String MIXED_SET_TYPE = "mixed set";

    /**
     * The Map constructor reads each keyword field below from the key of the same name, except
     * default_ and enum_, which come from "default" and "enum"; write emits them back under the
     * same keys.
     */
    protected Boolean additionalProperties;
    /**
     * merge and union keep this only when both sides hold equal values, and otherwise set it to
     * null.
     */
    private Object default_;
    protected String description;
    /**
     * Holds distinct values: addEnum skips a value that is already present by equals.
     */
    private List<Object> enum_;
    private String format;
    private Schema items;
    private Integer maxDecimal;
    /**
     * maximum and minimum may hold an Integer, another Number, a Date or a date String; max, min
     * and getDate decide how two such values compare.
     */
    private Object maximum;
    protected Integer maxItems;
    private Integer maxLength;
    private Object minimum;
    protected Integer minItems;
    private Integer minLength;
    private Boolean optional;
    /**
     * Coded choices; they feed getCheckboxes, getRadios and the related filters, and the cached
     * codes and labels.
     */
    private List<Option> options;
    private String pattern;
    /**
     * The map class depends on who creates it: setType("object") makes a TreeMap with sorted keys,
     * while addProperty and clone make a LinkedHashMap that keeps insertion order.
     */
    protected Map<String, Schema> properties;
    private Boolean readonly;
    protected String title;
    protected String type;

    /**
     * Parsed, merged and written like title, but equals ignores it.
     */
    protected String label;

    /**
     * Sorted set, created lazily by addPosition or replaced by setPositions.
     */
    private Set<Position> positions;

    /**
     * Parsed, merged and written, but clone does not copy it and equals does not compare it.
     */
    private String suffix;
    /**
     * The summary statistics from here down are filled only through setters: no constructor reads
     * them, and merge, union, clone, equals and write all ignore them.
     */
    private String average;
    private Integer countBad;
    private Integer countNotSeen;
    private Integer countNull;
    private Integer countTrue;
    private Integer countValid;
    private String percentTrue;
    private Double sum;

    public Schema() {
    }

    /**
     * Goes through setType, so a type of "object" also gets an empty sorted property map.
     */
    public Schema(String t) {
        this();
        setType(t);
    }

    /**
     * Each key is read with a type check, so a value of the wrong type leaves the field null;
     * nested maps under "items" and "properties" become child schemas recursively. For example,
     * {"type":"integer","maximum":9,"maxLength":"4"} yields type "integer" and maximum 9, but
     * maxLength stays null because "4" is a String, not an Integer.
     */
    @SuppressWarnings("unchecked")
    public Schema(Map<String, Object> m) {
        this.additionalProperties = getBoolean(m, "additionalProperties");
        this.default_ = m.get("default");
        this.description = getString(m, "description");
        {
            Object o = m.get("enum");
            if (o instanceof List) {
                // The list is stored as given, not copied, so a later addEnum on this schema adds
                // to the caller's list as well.
                this.enum_ = (List) o;
            }
        }
        this.format = getString(m, "format");
        {
            // items is a schema
            Object o = m.get("items");
            if (o instanceof Map) {
                this.items = new Schema((Map) o);
            }
        }
        this.label = getString(m, "label");
        this.maxDecimal = getInteger(m, "maxDecimal");
        // maximum and minimum are kept whatever their type, unlike the Integer-only fields around
        // them.
        this.maximum = m.get("maximum");
        this.maxItems = getInteger(m, "maxItems");
        this.maxLength = getInteger(m, "maxLength");
        this.minimum = m.get("minimum");
        this.minItems = getInteger(m, "minItems");
        this.minLength = getInteger(m, "minLength");
        this.optional = getBoolean(m, "optional");
        {
            // options is an array of map to Option
            Object o = m.get("options");
            if (o instanceof List) {
                List<Option> arr = new ArrayList<Option>();
                this.options = arr;
                // Elements that are not maps are skipped without notice.
                for(Object e: (List<Object>) o) {
                    if (e instanceof Map) {
                        Option option = new Option( (Map<String,Object>) e );
                        arr.add(option);
                    }
                }
            }
        }
        this.pattern = getString(m, "pattern");
        {
            Object o = m.get("positions");
            if (o instanceof List) {
                // Each position is a list whose first two elements are the line index and the
                // character index; elements that are not lists are ignored.
                for(Object e: (List) o) {
                    if (e instanceof List) {
                        List<Integer> l = (List<Integer>) e;
                        int lineIndex = l.get(0);
                        int charIndex = l.get(1);
                        addPosition(lineIndex, charIndex);
                    }
                }
            }
        }
        {
            Object o = m.get("properties");
            if (o instanceof Map) {
                // Values that are not maps are dropped; addProperty keeps the source map's
                // iteration order in a LinkedHashMap.
                for(Map.Entry<String,Object> e: ( (Map<String,Object>) o).entrySet() ) {
                    String key = e.getKey();
                    Object value = e.getValue();
                    if (value instanceof Map) {
                        Schema s =  new Schema( (Map<String,Object>) value );
                        addProperty(key, s);
                    }
                }
            }
        }
        this.readonly = getBoolean(m, "readonly");
        this.suffix = getString(m, "suffix");
        this.title = getString(m, "title");
        // Assigned directly rather than through setType, so an "object" schema with no
        // "properties" key keeps null properties.
        this.type = getString(m, "type");
    }

    /**
     * Returns the value only when it is a Boolean, and null when the key is absent or the value
     * has another type; Option's Map constructor shares this and the two helpers below.
     */
    protected
    static Boolean getBoolean(Map<String,Object> m, String key) {
        Object o = m.get(key);
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        return null;
    }

    /**
     * Only Integer instances pass the check, so a Long or a Double in the source map yields null;
     * for example, 5L gives null, not 5.
     */
    private
    static Integer getInteger(Map<String,Object> m, String key) {
        Object o = m.get(key);
        if (o instanceof Integer) {
            return (Integer) o;
        }
        return null;
    }

    protected
    static String getString(Map<String,Object> m, String key) {
        Object o = m.get(key);
        if (o instanceof String) {
            return (String) o;
        }
        return null;
    }

    /**
     * Builds a new schema and leaves both inputs unmodified. It throws IllegalArgumentException
     * when additionalProperties differ or when the types differ.
     */
    public Schema merge(Schema other) throws IllegalArgumentException {
        final Schema self = this;
        final Schema merged = new Schema();
        // Returns the receiver itself rather than a copy, so a caller that changes the result also
        // changes self.
        if (self == other) {
            return self;
        }

        // additionalProperties
        if (!Equals.equals(self.additionalProperties, other.additionalProperties)) {
            throw new IllegalArgumentException();
        }
        merged.additionalProperties = self.additionalProperties;

        // default
        if (Equals.equals(self.default_, other.default_) == false) {
            merged.default_ = null;
        } else {
            merged.default_ = self.default_;
        }

        // description
        if ((self.description != null) && (Equals.equals(self.description, other.description) == false)) {
            if (other.description == null) {
                merged.description = self.description;
            }
        } else {
            merged.description = other.description;
        }

        // enum
        if ((self.enum_ != null) && (other.enum_ != null)) {
            Set<Object> s = new HashSet<Object>();
            s.addAll(self.enum_);
            s.addAll(other.enum_);
            merged.enum_ = new ArrayList<Object>();
            merged.enum_.addAll(s);
        } else if ((self.enum_ == null) && (other.enum_ != null)) {
            merged.enum_ = null;
        }  else if ((self.enum_ != null) && (other.enum_ == null)) {
            merged.enum_ = null;
        } else if ((self.enum_ == null) && (other.enum_ == null)) {
            merged.enum_ = null;
        }

        // format
        if ((self.format != null) && (Equals.equals(self.format, other.format) == false)) {
            if (other.format == null) {
                merged.format = self.format;
            }
        } else {
            merged.format = other.format;
        }

        // items
        if ((self.items == null) && (other.items == null)) {
            merged.items = null;
        } else if ((self.items == null) && (other.items != null)) {
            merged.addType("array");
            merged.items = null;
        } else if ((self.items != null) && (other.items == null)) {
            merged.addType("array");
            merged.items = null;
        } else if ((self.items != null) && (other.items != null)) {
            merged.addType("array");
            merged.items = self.items.merge(other.items);
        }

        // label
        if ((self.label != null) && (Equals.equals(self.label, other.label) == false)) {
            if (other.label == null) {
                merged.label = self.label;
            }
        } else {
            merged.label = other.label;
        }

        // maxDecimal
        merged.maxDecimal = maxInteger(self.maxDecimal, other.maxDecimal);

        // maximum
        merged.maximum = max(self.maximum, other.maximum);

        // maxItems
        merged.maxItems = maxInteger(self.maxItems, other.maxItems);

        // maxLength
        merged.maxLength = maxInteger(self.maxLength, other.maxLength);

        // minimum
        merged.minimum = min(self.minimum, other.minimum);

        // minItems
        merged.minItems = minInteger(self.minItems, other.minItems);

        // minLength
        merged.minLength = minInteger(self.minLength, other.minLength);

        // type
        if (Equals.equals(self.getType(), other.getType()) == false) {
            throw new IllegalArgumentException("Cannot merge schemas with different nice type.");
        }

        // optional
        if (Equals.equals(self.optional, other.optional) == false) {
            merged.optional = null;
        } else {
            merged.optional = self.optional;
        }

        // options
        if ((self.options == null) && (other.options == null)) {
            merged.options = null;
        } else if ((self.options == null) && (other.options != null)) {
            merged.options = null;
        } else if ((self.options != null) && (other.options == null)) {
            merged.options = null;
        } else if ((self.options != null) && (other.options != null)) {
            Set<Option> s = new HashSet<Option>();
            s.addAll(self.options);
            s.addAll(other.options);
            merged.options = new ArrayList<Option>();
            merged.options.addAll(s);
        }

        // pattern
        if ((self.pattern != null) && (Equals.equals(self.pattern, other.pattern) == false)) {
            if (other.pattern == null) {
                merged.pattern = self.pattern;
            }
        } else {
            merged.pattern = other.pattern;
        }

        // positions
        if ((this.positions != null) || (other.positions != null)) {
            merged.positions = new TreeSet<Position>();
            if (this.positions != null) {
                merged.positions.addAll(this.positions);
            }
            if (other.positions != null) {
                merged.positions.addAll(other.positions);
            }
        }

        // properties: if both are non-null, then the sets of keys can be different.
        if ((self.properties == null) && (other.properties == null)) {
            merged.properties = null;
        } else {
            throw new
                    NotImplementedException("Property union");
        }

        // suffix
        if ((self.suffix != null) && (Equals.equals(self.suffix, other.suffix) == false)) {
            if (other.suffix == null) {
                merged.suffix = self.suffix;
            }
        } else {
            merged.suffix = other.suffix;
        }

        // title
        if ((self.title != null) && (Equals.equals(self.title, other.title) == false)) {
            if (other.title == null) {
                merged.title = self.title;
            }
        } else {
            merged.title = other.title;
        }

        // type:
        if (Equals.equals(self.type, other.type) == false) {
            throw new IllegalArgumentException();
        }
        // Takes self's type, which replaces the "array" that the items step may have set.
        merged.type = self.type;

        return merged;
    }

    /**
     * Infers the narrowest schema that describes exactly this value. For example, the list [1,5]
     * gives type "array", minItems and maxItems 2, and an items schema of type "integer" with enum
     * [1,5], minimum 1 and maximum 5.
     */
    public static
    Schema forJSON(Object o) {
        // A Schema argument is returned as is, not copied, so the union calls in the List branch
        // can change the caller's object.
        if (o instanceof Schema) {
            return (Schema) o;
        }
        Schema s = new Schema();

        if (o == null) {
            s.setType("null");
        } else if (o instanceof Boolean) {
            s.setType("boolean");
            s.addEnum(o);
        } else if ( (o instanceof Integer) || (o instanceof Long) ) {
            s.setType("integer");
            s.addEnum(o);
            s.setMaximum(o);
            s.setMinimum(o);
        } else if (o instanceof Number) {
            s.setType("number");
            s.addEnum(o);
            s.setMaximum(o);
            s.setMinimum(o);
        } else if (o instanceof String) {
            s.setType("string");
            s.addEnum(o);
            // The string's length becomes both bounds, so "abc" gives minLength 3 and maxLength 3.
            int len = ((String) o).length();
            s.setMaxLength(len);
            s.setMinLength(len);
        } else if (o instanceof Date) {
            // A Date becomes a java.sql.Timestamp with the same milliseconds and type "date",
            // whereas getTypeForValue reports "string" for a Date.
            Date date = (Date) o;
            long time = date.getTime();
            Timestamp timestamp = new Timestamp(time);

            s.setType("date");
            s.addEnum(timestamp);
            s.setMaximum(timestamp);
            s.setMinimum(timestamp);
        } else if ( o.getClass().isArray() ) {
            throw new
                    NotImplementedException("Schema.forJSON(array) not implemented");
        } else if (o instanceof List) {
            s.setType("array");

            // The first element's schema becomes the accumulator, and each later element's schema
            // is unioned into it in place.
            Schema items = null;
            List<Object> arr = (List<Object>) o;
            for(Object e: arr) {
                Schema es = Schema.forJSON(e);
                if (items == null) {
                    items = es;
                } else {
                    items.union(es);
                }
            }
            // An empty list leaves items as a blank schema with no type.
            if (items == null) {
                // Quite possibly the list has length zero
                items = new Schema();
            }
            s.setItems(items);
            // Both item counts equal the list size, and the whole list becomes one allowed enum
            // value.
            s.setMinItems( arr.size() );
            s.setMaxItems( arr.size() );
            s.addEnum(o);
        } else if (o instanceof Map) {
            // setType("object") creates the sorted TreeMap that setProperty needs, so the
            // properties of an inferred object come out in key order.
            s.setType("object");

            Map<String,Object> map = (Map<String,Object>) o;
            for(Map.Entry<String,Object> entry: map.entrySet()) {
                String name = entry.getKey();
                Object value = entry.getValue();

                // Create a mini-Schema for that value, and then merge
                // that into the set
                Schema mini = forJSON(value);
                s.setProperty(name, mini);
            }
            s.addEnum(o);
        } else {
            // Fallback for other types: the type is the fully qualified class name, for example
            // "java.lang.Character" for a Character.
            s.addEnum(o);
            s.setType( o.getClass().getName() );
        }

        return s;
    }

    /**
     * items and each Option are cloned, and enum and positions get new containers holding the same
     * elements. The properties map is copied but its child schemas are shared. suffix, the
     * statistics and the codes and labels caches are not carried over.
     */
    @Override
    public
    Schema clone() {
        Schema clone = new Schema();

        clone.additionalProperties = this.additionalProperties;

        clone.default_ = this.default_;

        clone.description = this.description;

        if (this.enum_ != null) {
            clone.enum_ = new ArrayList<Object>();
            for(Object e: this.enum_) {
                clone.enum_.add(e);
            }
        }

        clone.format = this.format;

        if (this.items != null) {
            clone.items = this.items.clone();
        }

        clone.label = this.label;

        clone.maxDecimal = this.maxDecimal;

        clone.maximum = this.maximum;

        clone.maxItems = this.maxItems;

        clone.maxLength = this.maxLength;

        clone.minimum = this.minimum;

        clone.minItems = this.minItems;

        clone.minLength = this.minLength;

        clone.optional = this.optional;

        if (this.options != null) {
            clone.options = new ArrayList<Option>();
            for(Option o: this.options) {
                o = o.clone();
                clone.options.add(o);
            }
        }

        clone.pattern = this.pattern;

        if (this.positions != null) {
            clone.positions = new TreeSet<Position>(this.positions);
        }

        if (this.properties != null) {
            // Copied into a LinkedHashMap in the source's current iteration order, so a later put
            // on the clone appends the key rather than sorting it.
            clone.properties = new LinkedHashMap<String, Schema>();
            for(Map.Entry<String,Schema> e: this.properties.entrySet() ) {
                clone.properties.put(e.getKey(), e.getValue());
            }
        }

        clone.readonly = this.readonly;

        clone.title = this.title;

        clone.type = this.type;

        return clone;
    }

    /**
     * Compares 18 fields: additionalProperties, default, description, enum, format, items,
     * maxDecimal, maximum, maxItems, maxLength, minimum, minItems, minLength, optional, pattern,
     * properties, title and type. It ignores label, options, positions, readonly, suffix and the
     * statistics.
     */
    @Override
    public
    boolean equals(Object o) {
        if (this==o) {
            return true;
        }
        if ( (o instanceof Schema) == false ) {
            return false;
        }
        Schema a = (Schema)o;


        boolean b = true;

        // additionalProperties
        b = Equals.equals(this.additionalProperties, a.additionalProperties);
        if (b == false) {
            logger.trace("additional properties are not equal!");
            return false;
        }

        // default
        b = Equals.equals(this.default_, a.default_);
        if (b == false) {
            return false;
        }

        // description
        b = Equals.equals(this.description, a.description);
        if (b == false) {
            return false;
        }

        // enum
        b = Equals.equalSets(this.enum_, a.enum_);
        if (b == false) {
            return false;
        }

        // format
        b = Equals.equals(this.format, a.format);
        if (b == false) {
            return false;
        }

        // items
        b = Equals.equals(this.items, a.items);
        if (b == false) {
            return false;
        }

        // maxDecimal
        b = Equals.equals(this.maxDecimal, a.maxDecimal);
        if (b == false) {
            return false;
        }

        // maximum
        b = Equals.equals(this.maximum, a.maximum);
        if (b == false) {
            return false;
        }

        // maxItems
        b = Equals.equals(this.maxItems, a.maxItems);
        if (b == false) {
            return false;
        }

        // maxLength
        b = Equals.equals(this.maxLength, a.maxLength);
        if (b == false) {
            return false;
        }

        // minimum
        b = Equals.equals(this.minimum, a.minimum);
        if (b == false) {
            return false;
        }

        // minItems
        b = Equals.equals(this.minItems, a.minItems);
        if (b == false) {
            return false;
        }

        // minLength
        b = Equals.equals(this.minLength, a.minLength);
        if (b == false) {
            return false;
        }

        // optional
        b = Equals.equals(this.optional, a.optional);
        if (b == false) {
            return false;
        }

        // pattern
        b = Equals.equals(this.pattern, a.pattern);
        if (b == false) {
            return false;
        }

        // properties
        Map<String,Schema> tprops = this.properties;
        Map<String,Schema> oprops = a.properties;
        // If only one side has properties, the schemas are unequal; otherwise the keys of both
        // maps are combined, and a key present on one side only is compared against null.
        if ( (tprops==null) != (oprops==null) ) {
            return false;
        }
        if (tprops != null) {
            Set<String> keys = new HashSet<String>();
            if (tprops != null) {
                keys.addAll( tprops.keySet() );
            }
            if (oprops != null) {
                keys.addAll( oprops.keySet() );
            }
            for(String key: keys) {
                Schema tss = tprops.get(key);
                Schema oss = oprops.get(key);
                b = Equals.equals(tss, oss);
                if (b == false) {
                    return false;
                }
            }
        }

        // title
        b = Equals.equals(this.title, a.title);
        if (b == false) {
            return false;
        }

        b = Equals.equals(this.type, a.type);
        if (b == false) {
            return false;
        }


        return true;
    }

    /**
     * Appends with a single space unless the text already occurs as a substring: "red" plus "blue"
     * gives "red blue", while "red car" plus "red" stays unchanged.
     */
    public
    void addDescription(String s) {
        if (description == null) {
            description = s;
        } else if(description.contains(s) == false) {
            description = description + " " + s;
        }
    }

    /**
     * Concatenates with no separator and treats a null description as empty: "a" then "b" gives
     * "ab".
     */
    public
    void appendDescription(String s) {
        if (description == null) {
            description = "";
        }
        description += s;
    }

    public
    Boolean getAdditionalProperties() {
        return additionalProperties;
    }

    public
    String getAverage() {
        return average;
    }

    /**
     * Builds a new list on each call, holding the options of type "checkbox" in list order, and
     * returns an empty list when there are no options; getCheckboxTexts, getRadios and
     * getRadioTexts follow the same pattern.
     */
    public
    List<Option> getCheckboxes() {
        List<Option> checkboxes = new ArrayList<Option>();
        List<Option> options = this.getOptions();
        if (options == null) {
            return checkboxes;
        }
        for(Option o: options) {
            if ( o.isCheckbox() ) {
                checkboxes.add(o);
            }
        }
        return checkboxes;
    }

    public
    List<Option> getCheckboxTexts() {
        List<Option> checkboxTexts = new ArrayList<Option>();
        List<Option> options = this.getOptions();
        if (options == null) {
            return checkboxTexts;
        }
        for(Option o: options) {
            if ( o.isCheckboxText() ) {
                checkboxTexts.add(o);
            }
        }
        return checkboxTexts;
    }

    /**
     * Filled on the first getCodes call and never rebuilt, so addOption, setOptions or union calls
     * made afterwards are not reflected.
     */
    private
    List<Object> codes = null;

    /**
     * Codes follow the order of the options list, and duplicate codes are kept.
     */
    public
    List<Object> getCodes() {
        if (codes==null) {
            codes = new ArrayList<Object>();
            List<Option> options = getOptions();
            for(Option option: options) {
                codes.add( option.getCode() );
            }
        }
        return codes;
    }

    public
    int getCountBad() {
        return countBad;
    }

    public
    int getCountNull() {
        return countNull;
    }

    public
    int getCountNotSeen() {
        return countNotSeen;
    }

    public
    int getCountTrue() {
        return countTrue;
    }

    public
    int getCountValid() {
        return countValid;
    }

    public
    Object getDefault() {
        return default_;
    }

    public
    String getDescription() {
        return description;
    }

    public
    List<Object> getEnum() {
        return enum_;
    }

    public
    String getFormat() {
        return format;
    }

    public
    Schema getItems() {
        return items;
    }

    public
    String getLabel() {
        return label;
    }

    /**
     * Cache filled on the first getLabels call and never rebuilt afterwards.
     */
    private
    Map<Object,String> labels = null;

    /**
     * Maps each code to its label; when two options share a code, the later option's label
     * replaces the earlier one.
     */
    public
    Map<Object,String> getLabels() {
        if (labels==null) {
            labels = new HashMap<Object, String>();
            List<Option> options = this.getOptions();
            for(Option option: options) {
                Object code = option.getCode();
                String label = option.getLabel();
                labels.put(code, label);
            }
        }
        return labels;
    }

    public
    Integer getMaxDecimal() {
        return maxDecimal;
    }

    public
    Object getMaximum() {
        return maximum;
    }

    /**
     * Returns null when the bound is a Date or a date string.
     */
    public
    Number getMaximumNumber() {
        Object m = maximum;
        if (m instanceof Number) {
            return (Number) m;
        } else {
            return null;
        }
    }

    /**
     * Goes through getDate, so a String bound is parsed with this schema's pattern.
     */
    public
    Date getMaximumDate() {
        return getDate(maximum);
    }

    public
    Integer getMaxItems() {
        return maxItems;
    }

    public
    Integer getMaxLength() {
        return maxLength;
    }

    public
    Object getMinimum() {
        return minimum;
    }

    public
    Number getMinimumNumber() {
        Object m = minimum;
        if (m instanceof Number) {
            return (Number) m;
        } else {
            return null;
        }
    }

    public
    Date getMinimumDate() {
        return getDate(minimum);
    }

    /**
     * Returns a Date, including a Timestamp, as is. A String is parsed with SimpleDateFormat when
     * a pattern is set, and with XMLDate.parse otherwise. A ParseException or
     * NumberFormatException gives null, and any other type gives null. An invalid pattern makes
     * the SimpleDateFormat constructor throw IllegalArgumentException, which is not caught here.
     */
    private
    Date getDate(Object o) {
        if (o instanceof Date) {
            return (Date) o;
        }
        if (o instanceof String) {
            try {
                // Use the pattern if there is one, otherwise XML date parsing
                String pattern = getPattern();
                if (pattern != null) {
                    DateFormat df = new SimpleDateFormat(pattern);
                    return df.parse((String) o);
                } else {
                    return XMLDate.parse( (String) o );
                }
            } catch (ParseException pe) {
                return null;
            } catch (NumberFormatException nfe) {
                return null;
            }
        }
        return null;
    }

    public
    Integer getMinItems() {
        return minItems;
    }

    public
    Integer getMinLength() {
        return minLength;
    }

    public
    boolean getOptional() {
        return optional.booleanValue();
    }

    public
    List<Option> getOptions() {
        return options;
    }

    /**
     * Builds a new HashMap on each call, keyed by code; when options share a code, the last one
     * wins.
     */
    public
    Map<Object,Option> getOptionsMap() {
        Map<Object,Option> optionsMap = new HashMap<Object, Option>();
        List<Option> options = getOptions();
        if (options == null) {
            // No options implies *no*dropdown*
        } else {
            for(Option option: this.getOptions() ) {
                Object code = option.getCode();
                optionsMap.put(code, option);
            }
        }
        return optionsMap;
    }

    public
    Boolean getReadonly() {
        return readonly;
    }

    public
    String getPattern() {
        return pattern;
    }

    public
    String getPercentTrue() {
        return percentTrue;
    }

    public
    Set<Position> getPositions() {
        return positions;
    }

    public
    Map<String,Schema> getProperties() {
        return properties;
    }

    public
    Schema getProperty(String key) {
        Map<String,Schema> ps = getProperties();
        return ps.get(key);
    }

    public
    List<Option> getRadios() {
        List<Option> radios = new ArrayList<Option>();
        List<Option> options = getOptions();
        if (options == null) {
            return radios;
        }
        for(Option o: options) {
            if (o.isRadio()) {
                radios.add(o);
            }
        }
        return radios;
    }

    public
    List<Option> getRadioTexts() {
        List<Option> radioTexts = new ArrayList<Option>();
        List<Option> options = getOptions();
        if (options == null) {
            return radioTexts;
        }
        for(Option o: options) {
            if (o.isRadioText()) {
                radioTexts.add(o);
            }
        }
        return radioTexts;
    }

    /**
     * Collects the options that are radio_text or checkbox_text, in list order.
     */
    public
    List<Option> getRespondentLabels() {
        List<Option> rls = new ArrayList<Option>();

        List<Option> options = getOptions();
        for(Option o: options) {
            if (o.isRespondentLabel()) {
                rls.add(o);
            }
        }

        return rls;
    }

    public
    String getSuffix() {
        return suffix;
    }

    public
    double getSum() {
        return sum.doubleValue();
    }

    public
    String getTitle() {
        return title;
    }

    public
    String getType() {
        return type;
    }

    // Return true if object 'o' is a legal value in this schema
    public
    boolean hasInstance(Object o) {
        // For null, the checks run in this order: a mixed set rejects; then any length or range
        // bound rejects; then type "null" accepts; then an enum containing null accepts. For
        // example, type "string" with enum [null,"a"] accepts null, but adding minLength 1 makes
        // it reject.
        if (o == null) {
            if (MIXED_SET_TYPE.equals(type)) {
                return false;
            }
            if (getMinLength() != null) {
                return false;
            }

            if (getMaxLength() != null) {
                return false;
            }

            if (getMinimum() != null) {
                return false;
            }

            if (getMaximum() != null) {
                return false;
            }

            if ( type.equals("null") ) {
                return true;
            }

            if ( getEnum() != null) {
                if (getEnum().contains(null)) {
                    return true;
                }
            }

            return false;
        }
        throw
                new NotImplementedException("Cannot decide whether " + o + " is instance of " + this);
    }

    public
    boolean isArray() {
        if ("array".equals(type)) {
            return true;
        }
        return false;
    }

    public
    boolean isDate() {
        return "date".equals(type);
    }

    public
    boolean isBoolean() {
        if ("boolean".equals(type)) {
            return true;
        }
        return false;
    }

    public
    boolean isInteger() {
        return "integer".equals(type);
    }

    public
    boolean isNull()  {
        if ("null".equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * True only for "integer" and "number"; "date" does not count as numeric.
     */
    public
    boolean isNumeric() {
        if ("integer".equals(type)) {
            return true;
        }
        if ("number".equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * An unset readonly counts as false.
     */
    public
    boolean isReadonly() {
        if (readonly == null) {
            return false;
        }
        return readonly.booleanValue();
    }

    public
    boolean isString() {
        return "string".equals(type);
    }

    public
    boolean isMixedSet() {
        return MIXED_SET_TYPE.equals(type);
    }

    /**
     * True only when the options list is non-empty and the type is not the mixed set.
     */
    public
    boolean isDropdown() {
        return !isMixedSet() && ((options != null) && !options.isEmpty());
    }

    public
    void setAdditionalProperties(Boolean ap) {
        this.additionalProperties = ap;
    }

    public
    void setAverage(String s) {
        this.average = s;
    }

    public
    void setCountBad(int i) {
        this.countBad = i;
    }

    public
    void setCountNotSeen(int i) {
        this.countNotSeen = i;
    }

    public
    void setCountNull(int i) {
        this.countNull = i;
    }

    public
    void setCountTrue(int i) {
        this.countTrue = i;
    }

    public
    void setCountValid(int i) {
        this.countValid = i;
    }

    public
    void setDefault(Object defaultValue) {
        this.default_ = defaultValue;
    }

    /**
     * A null argument is ignored, so this cannot clear the field; removeDescription does that. The
     * same holds for the format, items, bound, options, pattern, properties, title and type
     * setters.
     */
    public
    void setDescription(String s) {
        if (s != null) {
            this.description = s;
        }
    }

    public
    void removeDescription() {
        this.description = null;
    }

    public
    void setEnum(List<Object> enumList) {
        this.enum_ = enumList;
    }

    public
    void setFormat(String f) {
        if (f != null) {
            this.format = f;
        }
    }

    public
    void removeFormat() {
        this.format = null;
    }

    public
    void setItems(Schema i) {
        if (i != null) {
            this.items = i;
        }
    }

    /**
     * Unlike setDescription, this accepts null and so clears the label.
     */
    public
    void setLabel(String l) {
        this.label = l;
    }

    public
    void removeLabel() {
        this.label = null;
    }

    public
    void setMaxDecimal(Integer m) {
        if (m != null) {
            this.maxDecimal = m;
        }
    }

    public
    void removeMaxDecimal() {
        this.maxDecimal = null;
    }

    public
    void setMaximum(Object m) {
        if (m != null) {
            this.maximum = m;
        }
    }

    public
    void removeMaximum() {
        this.maximum = null;
    }

    public
    void setMaxItems(Integer m) {
        if (m != null) {
            this.maxItems = m;
        }
    }

    public
    void removeMaxItems() {
        this.maxItems = null;
    }

    public
    void setMaxLength(Integer m) {
        if (m != null) {
            this.maxLength = m;
        }
    }

    public
    void removeMaxLength() {
        this.maxLength = null;
    }

    public
    void setMinimum(Object m) {
        if (m != null) {
            this.minimum = m;
        }
    }

    public
    void removeMinimum() {
        this.minimum = null;
    }

    public
    void setMinItems(Integer m) {
        if (m != null) {
            this.minItems = m;
        }
    }

    public
    void removeMinItems() {
        this.minItems = null;
    }

    public
    void setMinLength(Integer m) {
        if (m != null) {
            this.minLength = m;
        }
    }

    public
    void removeMinLength() {
        this.minLength = null;
    }

    /**
     * The list is stored as given, not copied, and the cached codes and labels are not reset.
     */
    public
    void setOptions(List<Option> os) {
        if (os != null) {
            this.options = os;
        }
    }

    public
    void setPattern(String p) {
        if (p != null) {
            this.pattern = p;
        }
    }

    public
    void removePattern() {
        this.pattern = null;
    }

    public
    void setPercentTrue(String s) {
        this.percentTrue = s;
    }

    /**
     * Stored as given, and null is accepted; union uses this to install its combined TreeSet.
     */
    public
    void setPositions(Set<Position> ps) {
        this.positions = ps;
    }

    public
    void setProperties(Map<String,Schema> ps) {
        if (ps != null) {
            this.properties = ps;
        }
    }

    public
    void setReadonly(Boolean b) {
        this.readonly = b;
    }

    public
    void setSuffix(String s) {
        this.suffix = s;
    }

    public
    void setSum(double i) {
        this.sum = i;
    }

    public
    void setTitle(String t) {
        if (t != null) {
            this.title = t;
        }
    }

    /**
     * A null argument leaves the type unchanged, but the "object" check still runs; when the type
     * is "object" and there are no properties yet, a sorted TreeMap is created so that setProperty
     * and mergeProperty have a map to use.
     */
    public
    void setType(String t) {
        if (t != null) {
            this.type = t;
        }
        if ("object".equals(type)) {
            if (properties == null) {
                properties = new TreeMap<String,Schema>();
            }
        }
    }

    // Like "merge", but widens this schema in place so that it also admits
    // the values admitted by 'other'.
    public
    void union(Schema other) {
        final Schema self = this;
        if (self == other) {
            return;
        }

        // additionalProperties
        Boolean aap = self.additionalProperties;
        Boolean bap = other.additionalProperties;
        if ((aap != null) || (bap != null)) {
            throw new NotImplementedException();
        }

        // default
        if (Equals.equals(self.default_, other.default_) == false) {
            self.default_ = null;
        }

        // description
        if (Equals.equals(self.description, other.description) == false) {
            self.description = null;
        }

        // enum
        List<Object> aenum = self.enum_;
        List<Object> benum = other.enum_;
        if ((aenum != null) && (benum != null)) {
            self.addEnums(benum);
        } else if ((aenum != null) && (benum == null)) {
            self.enum_ = null;
        }

        // format
        if (self.format == null) {
            self.format = other.format;
        }

        // items
        Schema aItems = self.getItems();
        Schema bItems = other.getItems();
        // When only other has items, self adopts other's items object by reference; when both have
        // items, self's items are widened in place.
        if ( (aItems != null) || (bItems != null) ) {
            if ( (aItems == null) && (bItems != null) ) {
                self.addType("array");
                self.items = bItems;
            } else if ( (aItems != null) && (bItems == null) ) {
                // Keep the items of 'self'
            } else if ( (aItems != null) && (bItems != null) ) {
                aItems.union(bItems);
            }
        }

        // label
        if (self.label == null) {
            self.label = other.label;
        }

        // maxDecimal
        self.maxDecimal = maxInteger(self.maxDecimal, other.maxDecimal);

        // maximum
        self.maximum = max(self.maximum, other.maximum);

        // maxItems
        self.maxItems = maxInteger(self.maxItems, other.maxItems);

        // maxLength
        self.maxLength = maxInteger(self.maxLength, other.maxLength);

        // minimum
        self.minimum = min(self.minimum, other.minimum);

        // minItems
        self.minItems = minInteger(self.minItems, other.minItems);

        // minLength
        self.minLength = minInteger(self.minLength, other.minLength);

        // optional
        if (Equals.equals(self.optional, other.optional) == false) {
            self.optional = null;
        }

        // options
        List<Option> aOptions = self.getOptions();
        List<Option> bOptions = other.getOptions();
        // Options are combined by code: self codes [1,2] and other codes [2,3] give [1, copy of 2,
        // 3]. The new list is assigned to self and self's old list is left untouched; the codes
        // and labels caches are not reset.
        if ( (aOptions != null) || (bOptions != null) ) {
            if ( (aOptions == null) && (bOptions != null) ) {
                self.options = bOptions;
            } else if ( (aOptions != null) && (bOptions == null) ) {
                // Keep the options of 'self'
            } else if ( (aOptions != null) && (bOptions != null) ) {
                List<Option> options = new ArrayList<Option>();
                options.addAll(aOptions);
                for(Option option: bOptions) {
                    Object code = option.getCode();
                    boolean found = false;
                    for(int i=0; i<options.size(); i++) {
                        // Once a match is found, the remaining iterations skip their body, so only
                        // the first entry with an equal code is replaced.
                        if (found == false) {
                            Option o = options.get(i);
                            found = Equals.equals(code, o.getCode());
                            if (found) {
                                // Option.merge returns a copy of the entry already in the list, so
                                // self's fields win over other's for a shared code.
                                option = o.merge(option);
                                options.set(i, option);
                            }
                        }
                    }
                    if (found == false) {
                        options.add(option);
                    }
                }
                self.options = options;
            }
        }

        // pattern: Keep the pattern of 'self' iff it is defined. Otherwise use the pattern of 'other'
        if (self.pattern == null) {
            self.pattern = other.pattern;
        }

        // properties
        Map<String,Schema> aProps = self.properties;
        Map<String,Schema> bProps = other.properties;
        if ((aProps == null) && (bProps == null)) {
            /* No-op */
        } else {
            throw new NotImplementedException("Property union");
        }

        // title
        if (Equals.equals(self.title, other.title) == false) {
            self.title = null;
        }

        // positions
        if (Equals.equals(self.getPositions(), other.getPositions()) == false) {
            Set<Position> treeSet = new TreeSet<Position>();
            if (self.getPositions() != null) {
                treeSet.addAll(self.getPositions());
            }
            if (other.getPositions() != null) {
                treeSet.addAll(other.getPositions());
            }
            self.setPositions(treeSet);
        }

        // type
        if (Equals.equals(self.type, other.type) == false) {
            throw new NotImplementedException(
                "Schemas with different types cannot be merged: " + self.type + " " + other.type
            );
        }

    }

    /**
     * Both values must be present: maxInteger(3, 7) gives 7, and maxInteger(3, null) gives null;
     * minInteger follows the same rule.
     */
    protected
    Integer maxInteger(Integer first, Integer second) {
        if ( (first != null) && (second != null) ) {
            return Math.max( first, second );
        }
        return null;
    }

    protected
    Integer minInteger(Integer first, Integer second) {
        if ( (first != null) && (second != null) ) {
            return Math.min( first, second );
        }
        return null;
    }

    /**
     * Two Integers give an Integer, and any other pair of Numbers gives a Double: max(3, 2.5) is
     * 3.0. Other pairs are read as dates through getDate and give a new Date of the later instant,
     * so a Timestamp comes back as a plain Date. A pair that cannot be read as dates, such as 3
     * and "x", gives null.
     */
    private
    Object max(Object first, Object second) {
        if ( (first != null) && (second != null) ) {
            if ( (first instanceof Integer) && (second instanceof Integer) ) {
                return Math.max( (Integer) first,  (Integer) second );
            } else if ( (first instanceof Number) && (second instanceof Number) ) {
                return Math.max( ( (Number) first).doubleValue(),  ( (Number) second).doubleValue() );
            } else {
                Date ad = getDate(first);
                Date bd = getDate(second);
                if ( (ad != null) && (bd != null) ) {
                    long at = ad.getTime();
                    long bt = bd.getTime();
                    long l = Math.max(at, bt);
                    return new Date(l);
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Mirrors max with the smaller value: min(2, 7.5) gives 2.0 as a Double.
     */
    private
    Object min(Object first, Object second) {
        if ( (first != null) && (second != null) ) {
            if ( (first instanceof Integer) && (second instanceof Integer) ) {
                return Math.min( (Integer) first,  (Integer) second );
            } else if ( (first instanceof Number) && (second instanceof Number) ) {
                return Math.min( ( (Number) first).doubleValue(),  ( (Number) second).doubleValue() );
            } else {
                Date ad = getDate(first);
                Date bd = getDate(second);
                if ( (ad != null) && (bd != null) ) {
                    long at = ad.getTime();
                    long bt = bd.getTime();
                    long l = Math.min(at, bt);
                    return new Date(l);
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Needs the properties map to exist already, for example from setType("object"); an existing
     * entry under the key is replaced.
     */
    public
    void setProperty(String key, Schema mini) {
        Map<String, Schema> properties = getProperties();
        properties.put(key, mini);
    }

    /**
     * A new key stores the given schema itself; an existing entry is widened in place by union.
     */
    public
    void mergeProperty(String key, Schema small) {
        Map<String,Schema> properties = getProperties();
        Schema p = properties.get(key);
        if (p == null) {
            properties.put(key, small);
        } else {
            p.union(small);
        }
    }

    /**
     * Creates the list lazily and relies on List.contains, so equal values are stored once.
     */
    public
    void addEnum(Object o) {
        if (enum_ == null) {
            enum_ = new ArrayList<Object>();
        }
        if (enum_.contains(o) == false) {
            enum_.add(o);
        }
    }

    public
    void addEnums(Collection<? extends Object> enums) {
        if (enums != null) {
            for(Object e: enums) {
                addEnum(e);
            }
        }
    }

    /**
     * No duplicate check is made, and the cached codes and labels are not reset.
     */
    public
    void addOption(Object code, String label) {
        Option option = new Option(code, label);
        addOption(option);
    }

    public
    void addOption(Option option) {
        if (options == null) {
            options = new ArrayList<Option>();
        }
        options.add(option);
    }

    /**
     * The TreeSet orders positions and drops any that its ordering treats as equal.
     */
    public
    void addPosition(Position p) {
        if (positions == null) {
            positions = new TreeSet<Position>();
        }
        positions.add(p);
    }

    /**
     * Builds the Position with -1 as its first argument.
     */
    public
    void addPosition(int lineIndex, int charIndex) {
        Position p = Position.make(-1, lineIndex, charIndex);
        addPosition(p);
    }

    /**
     * Only a newly created map keeps insertion order; if setType already made a TreeMap, keys stay
     * sorted.
     */
    public
    void addProperty(String key, Schema schema) {
        if (properties == null) {
            properties = new LinkedHashMap<String, Schema>();
        }
        properties.put(key, schema);
    }

    /**
     * Sets the type when it is unset or already equal; a different existing type throws
     * NotImplementedException.
     */
    public
    void addType(String t) {
        if ( (type != null) && (type.equals(t) == false) ) {
            throw
                    new NotImplementedException("Schema.addType(" + t + ") not implemented.");
        }
        this.type = t;
    }

    /**
     * Formats with layout on, so a schema with more than two fields is printed over several
     * indented lines.
     */
    @Override
    public
    String toString() {
        JSONFormat format = new JSONFormat();
        format.setLayout(true);
        return format.format(this);
    }

    /**
     * One coded choice; equality and hashing use only code, type and value.
     */
    public
    static final class Option implements JSON , Comparable<Option> {

        private Boolean checked;
        private String checkedEdit;
        private Object code;
        /**
         * countTrue and percentTrue are set only through setters; neither the Map constructor nor
         * write touches them.
         */
        private Integer countTrue;
        private Integer group;
        private String label;
        private Integer maxLength;
        private Integer minLength;
        private String pattern;
        private String percentTrue;
        private Set<Position> positions;
        private String type;
        private String value;

        public
        Option() {
        }

        public
        Option(Object code, String label) {
            this.code = code;
            this.label = label;
        }

        /**
         * Mirrors Schema's Map parsing, using the same type-checked helpers and the same
         * [lineIndex, charIndex] position pairs.
         */
        Option(Map<String,Object> m) {
            checked = Schema.getBoolean(m, "checked");
            checkedEdit = Schema.getString(m, "checkedEdit");
            code = m.get("code");
            group = Schema.getInteger(m, "group");
            label = Schema.getString(m, "label");
            maxLength = Schema.getInteger(m, "maxLength");
            minLength = Schema.getInteger(m, "minLength");
            pattern = Schema.getString(m, "pattern");
            Object o = m.get("positions");
            if (o instanceof List) {
                for(Object element: (List) o) {
                    if (element instanceof List) {
                        List<Integer> l = (List<Integer>) element;
                        int lineIndex = l.get(0);
                        int charIndex = l.get(1);
                        addPosition(lineIndex, charIndex);
                    }
                }
            }
            type = Schema.getString(m, "type");
            value = Schema.getString(m, "value");
        }

        /**
         * The positions set is shared rather than copied, so addPosition on either option also
         * shows on the other.
         */
        @Override
        public
        Option clone() {
            Option clone = new Option();

            clone.checked = this.checked;

            clone.checkedEdit = this.checkedEdit;

            clone.code = this.code;

            clone.countTrue = this.countTrue;

            clone.group = this.group;

            clone.label = this.label;

            clone.maxLength = this.maxLength;

            clone.minLength = this.minLength;

            clone.pattern = this.pattern;

            clone.percentTrue = this.percentTrue;

            clone.positions = this.positions;

            clone.type= this.type;

            clone.value = this.value;

            return clone;
        }

        public
        void addPosition(Position p) {
            if (positions == null) {
                positions = new TreeSet<Position>();
            }
            positions.add(p);
        }

        public
        void addPosition(int lineIndex, int charIndex) {
            Position p = Position.make(-1, lineIndex, charIndex);
            addPosition(p);
        }

        /**
         * An unset checked value counts as false.
         */
        public
        boolean getChecked() {
            return (checked != null) && checked.booleanValue();
        }

        public
        String getCheckedEdit() {
            return checkedEdit;
        }

        public
        Object getCode() {
            return code;
        }

        public
        Integer getCountTrue() {
            return countTrue;
        }

        public
        Integer getGroup() {
            return group;
        }

        public
        String getLabel() {
            return label;
        }

        public
        Integer getMaxLength() {
            return maxLength;
        }

        public
        Integer getMinLength() {
            return minLength;
        }

        public
        String getPattern() {
            return pattern;
        }

        public
        String getPercentTrue() {
            return percentTrue;
        }

        public
        Set<Position> getPositions() {
            return positions;
        }

        public
        String getValue() {
            return value;
        }

        public
        String getType() {
            return type;
        }

        public
        Boolean isChecked() {
            return getChecked();
        }

        // Keeps this option's values; 'other' is not consulted.
        Option merge(Option other) {
            return this.clone();
        }

        public
        void setChecked(boolean c) {
            checked = c;
        }

        public
        void setCheckedEdit(String c) {
            this.checkedEdit = c;
        }

        public
        void setCode(Object c) {
            this.code = c;
        }

        public
        void setCountTrue(int c) {
            this.countTrue = c;
        }

        public
        void setGroup(int c) {
            this.group = c;
        }

        public
        void setLabel(String l) {
            this.label = l;
        }

        public
        void setMaxLength(Integer i) {
            this.maxLength = i;
        }

        public
        void setMinLength(Integer i) {
            this.minLength = i;
        }

        public
        void setPattern(String s) {
            this.pattern = s;
        }

        public
        void setPercentTrue(String s) {
            this.percentTrue = s;
        }

        public
        void setValue(String v) {
            this.value = v;
        }

        public
        void setType(String t) {
            this.type = t;
        }

        @Override
        public
        String toString() {
            JSONFormat format = new JSONFormat();
            format.setLayout(false);
            return format.format(this);
        }

        @Override
        public
        void write(JSONWriter writer) throws IOException {
            // This TreeMap ignores null values, so unset fields are left out and keys are written
            // in alphabetical order.
            Map<String,Object> map = new TreeMap<String, Object>() {
                @Override
                public
                Object put(String key, Object value) {
                    if (value != null) {
                        return super.put(key, value);
                    }
                    return null;
                }
            };

            map.put("checked", checked);
            map.put("checkedEdit", checkedEdit);
            map.put("code", code);
            map.put("group", group);
            map.put("label", label);
            map.put("maxLength", maxLength);
            map.put("minLength", minLength);
            map.put("pattern", pattern);
            map.put("positions", positions);
            map.put("type", type);
            // value is written only when it is non-empty.
            if ( (this.value != null) &&  this.value.equals("") == false) {
                map.put("value", this.value);
            }

            // Start of object
            writer.print("{");

            Set<Map.Entry<String,Object>> entries = map.entrySet();
            // i counts from 1, so a comma follows every entry except the last: with N = 3, commas
            // follow entries 1 and 2.
            int N = entries.size();

            int i = 1;
            for(Map.Entry<String,Object> entry: entries) {
                String key = entry.getKey();
                if ( writer.isIdentifier(key) ) {
                    writer.print( key );
                } else {
                    writer.write(key);
                }
                writer.print( writer.COLON );
                Object value = entry.getValue();
                writer.write(value);
                if (i != N) {
                    writer.print( writer.COMMA );
                }

                ++i;
            }

            writer.print("}");
        }

        /**
         * label, group and the other fields are ignored, so two options that differ only in label
         * are equal; the HashSet in merge relies on this.
         */
        @Override
        public
        boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (this == o) {
                return true;
            }
            if ( (o instanceof Option) == false ) {
                return false;
            }
            final Option other = (Option) o;
            boolean b = Equals.equals(code, other.code) &&
                    Equals.equals(type, other.type) &&
                    Equals.equals(value, other.value);
            return b;
        }

        /**
         * Sums the hashes of the same three fields that equals compares, with null contributing 0,
         * so equal options hash alike.
         */
        @Override
        public
        int hashCode() {
            int i = 0;
            if (type != null) {
                i += type.hashCode();
            }
            if (code != null) {
                i += code.hashCode();
            }
            if (value != null) {
                i += value.hashCode();
            }
            return i;
        }

        public
        boolean isCheckboxText() {
            String type = this.getType();
            boolean b = Equals.equals(type, "checkbox_text");
            return b;
        }

        public
        boolean isCheckbox() {
            String type = this.getType();
            boolean b = Equals.equals(type, "checkbox");
            return b;
        }

        public
        boolean isRadioText() {
            String type = this.getType();
            boolean b = Equals.equals(type, "radio_text");
            return b;
        }

        /**
         * True for "radio_text" or "checkbox_text" options.
         */
        public
        boolean isRespondentLabel() {
            return isRadioText() || isCheckboxText();
        }

        public
        boolean isRadio() {
            String type = this.getType();
            boolean b = Equals.equals(type, "radio");
            return b;
        }

        /**
         * Orders by code. A null argument sorts before this option (+1), and codes that are not
         * Comparable compare as 0. Comparable codes of different classes, such as an Integer and a
         * String, make compareTo throw ClassCastException.
         */
        @Override
        public
        int compareTo(Option o) {
            if (o == this) return 0;

            // Options with no code sort first, and compare equal to each other.
            if ( (o==null) || (o.getCode()==null) ) {
                return (o != null && getCode() == null) ? 0 : +1;
            }

            if ( getCode() == null ) {
                return -1;
            }

            if ( (getCode() instanceof Comparable) && (o.getCode() instanceof Comparable) ) {
                return
                    ( (Comparable) getCode() ).compareTo( o.getCode() );
            }

            return 0;
        }
    }

    /**
     * Maps a value to a type name. Unlike forJSON, a Long gives "number" and a Date gives
     * "string"; Java arrays and Lists both give "array", and unrecognised classes give "any".
     */
    public
    static String getTypeForValue(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof String) {
            return "string";
        }
        if (value instanceof Integer) {
            return "integer";
        }
        if (value instanceof Number) {
            return "number";
        }
        if (value instanceof Boolean) {
            return "boolean";
        }
        if (value instanceof Date) {
            return "string";
        }
        if (value.getClass().isArray() ) {
            return "array";
        }
        if (value instanceof List) {
            return "array";
        }
        if (value instanceof Map) {
            return "object";
        }
        return "any";
    }

    @Override
    public
    void write(JSONWriter writer) throws IOException {
        // This TreeMap ignores null values, so unset fields are skipped and keys come out in
        // alphabetical order.
        Map<String,Object> map = new TreeMap<String, Object>() {
            @Override
            public
            Object put(String key, Object value) {
                if (value != null) {
                    return super.put(key, value);
                }
                return null;
            }
        };

        map.put("additionalProperties", additionalProperties);
        map.put("default", default_);
        map.put("description", description);
        map.put("enum", enum_);
        map.put("format", format);
        map.put("items", items);
        map.put("label", label);
        map.put("maxDecimal", maxDecimal);
        map.put("maximum", maximum);
        map.put("maxItems", maxItems);
        map.put("maxLength", maxLength);
        map.put("minimum", minimum);
        map.put("minItems", minItems);
        map.put("minLength", minLength);
        map.put("optional", optional);
        map.put("options", options);
        map.put("pattern", pattern);
        map.put("positions", positions);
        map.put("properties", properties);
        map.put("readonly", readonly);
        map.put("suffix", suffix);
        map.put("title", title);
        map.put("type", type);

        // Start of object
        writer.print("{");

        Set<Map.Entry<String, Object>> entries = map.entrySet();
        int N = entries.size();

        boolean layout = writer.getLayout();
        // Entries go on separate indented lines only when layout is on and there are more than two
        // of them; a schema with just type and enum stays on one line.
        boolean b = writer.getLayout() && ( 2 < N );

        if (b) {
            writer.indent();
            writer.println();
        }

        int i = 1;
        for(Map.Entry<String,Object> entry: entries) {
            String key = entry.getKey();
            if ( writer.isIdentifier(key) ) {
                writer.print( key );
            } else {
                writer.write(key);
            }
            writer.print( writer.COLON );
            Object value = entry.getValue();
            // The enum is written with layout off so its values stay on one line; the writer's
            // previous layout is restored afterwards.
            if ("enum".equals(key)) {
                writer.setLayout(false);
                writer.write(value);
                writer.setLayout(layout);
            } else {
                writer.write(value);
            }
            // As in Option.write, a comma follows every entry except the last.
            if (i != N) {
                writer.print( writer.COMMA );
            }
            if (b) {
                writer.println();
            }

            ++i;
        }

        if (b) {
            writer.outdent();
        }

        writer.print("}");
    }

}
