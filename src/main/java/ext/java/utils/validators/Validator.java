/*
 * Base for fluent validators: holds the value and a flag that starts true and that subclass checks
 * clear on failure.
 */
package ext.java.utils.validators;

public abstract class Validator<V> {
    
    protected V _value;
    protected boolean _isValid = true;
    
    public Validator(V value){
        _value = value;
    }
    
    /**
     * Lets a subclass start out already invalid.
     */
    protected Validator(V value , boolean isValid){
        _value = value;
        _isValid = isValid;
    }
    
    public boolean check(){
        return _isValid;
    }
}
