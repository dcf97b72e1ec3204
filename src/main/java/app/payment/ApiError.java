/*
 * Carries an integer error code and message as public fields, with matching getters and setters,
 * so it can be built empty and filled in or built directly from an EmvErrorCode.
 */
package app.payment;

/**
 * API error response structure
 */
public class ApiError
{
    public int code;
    public String message;

    public ApiError()
    {
    }

    /**
     * err must not be null, because both fields are read from it straight away.
     */
    public ApiError(EmvErrorCode err) {
        super();
        code = err.getCode();
        message = err.getMessage();
    }

    public String getMessage()
    {
        return message;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public int getCode()
    {
        return code;
    }

}
