/*
 * Long counterpart of the Integer checks: each ANDs into the validity flag and returns this for
 * chaining.
 */
package ext.java.utils.validators;

public class LongValidator extends Validator<Long>{

    public LongValidator(Long longValue) {
        super(longValue);
    }
    
    public LongValidator isNotNull(){
        // A failed earlier check short-circuits so _value is not read; call this before the
        // numeric checks.
        if(!_isValid || _value == null) _isValid = false;
        return this;
    }
    
    public LongValidator isGreatherThanZero(){
        if(!_isValid || !(_value > 0)) _isValid = false;
        return this;
    }
    
    /**
     * The int bound widens to long before the comparison, so any int limit works against the full
     * long value.
     */
    public LongValidator isGreaterThan(int value){
        if(!_isValid || !(_value > value)) _isValid = false;
        return this;
    }

    public LongValidator isLessThan(int value) {
        if(!_isValid || !(_value < value)) _isValid = false;
        return this;
    }
    
    public LongValidator isGreaterThanOrEquals(int value){
        if(!_isValid || !(_value >= value)) _isValid = false;
        return this;
    }
    
    public LongValidator isLessThanOrEquals(int value){
        if(!_isValid || !(_value <= value)) _isValid = false;
        return this;
    }

    @Override
    public boolean check() {
        return _isValid;
    }
    
    
}
