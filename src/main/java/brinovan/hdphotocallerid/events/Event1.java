/*
 * Event payload holding a type string, which dispatchers match against listener types, and any
 * object.
 */
package brinovan.hdphotocallerid.events;

public class Event1 {
    /**
     * The empty default lasts only until the constructor runs, and passing a null type leaves the
     * field null.
     */
    public String strType = "";
    public Object obj;

    public Event1(String _type, Object _obj) {
        initProperties(_type, _obj);
    }

    protected void initProperties(String _type, Object _obj) {
        strType = _type;
        obj = _obj;
    }

    public String getStrType() {
        return strType;
    }
}
