/*
 * Chains null and non-empty checks on one string into a validity flag that check returns.
 */
package ext.java.utils.validators;

public class StringValidator extends Validator<String>{

    public StringValidator(String string) {
        super(string);
    }
    
    public StringValidator isNotNull(){
        if(!_isValid || _value == null) _isValid = false;
        return this;
    }
    
    public StringValidator isNotEmpty(){
        // Short-circuits when already invalid, so length is never called once isNotNull has
        // failed.
        if(!_isValid || !(_value.length() > 0)) _isValid = false;
        return this;
    }

    @Override
    public boolean check() {
        return _isValid;
    }
    
    
}
