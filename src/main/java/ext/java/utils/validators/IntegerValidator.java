/*
 * Fluent checks on one Integer that AND into a shared validity flag; each returns this for
 * chaining, and check reads the result.
 */
package ext.java.utils.validators;

public class IntegerValidator extends Validator<Integer>{

    public IntegerValidator(Integer integer) {
        super(integer);
    }
    
    public IntegerValidator isNotNull(){
        // Once the flag is false, every later check leaves it false without reading _value, so put
        // isNotNull first, before any check that unboxes the value.
        if(!_isValid || _value == null) _isValid = false;
        return this;
    }
    
    public IntegerValidator isGreatherThanZero(){
        // Same as isGreaterThan(0): 5 passes, while 0 and -3 fail.
        if(!_isValid || !(_value > 0)) _isValid = false;
        return this;
    }
    
    public IntegerValidator isGreaterThan(int value){
        if(!_isValid || !(_value > value)) _isValid = false;
        return this;
    }

    public IntegerValidator isLessThan(int value) {
        if(!_isValid || !(_value < value)) _isValid = false;
        return this;
    }
    
    public IntegerValidator isGreaterThanOrEquals(int value){
        if(!_isValid || !(_value >= value)) _isValid = false;
        return this;
    }
    
    public IntegerValidator isLessThanOrEquals(int value){
        if(!_isValid || !(_value <= value)) _isValid = false;
        return this;
    }

    @Override
    public boolean check() {
        return _isValid;
    }
    
    
}
