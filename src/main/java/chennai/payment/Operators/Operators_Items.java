/*
 * Immutable row data that BottomSheet3DialogFragment builds from each matching operator's id, name
 * and image strings and passes in a list to OperatorsCardAdapter.
 */
package chennai.payment.Operators;

/**
 * One operator: its id, name and image URL ("" when it has none).
 */
public class Operators_Items
{
    private final String operator_id, operator_name, operator_image;

    public Operators_Items(String operator_id, String operator_name, String operator_image)
    {
        this.operator_id = operator_id;
        this.operator_name = operator_name;
        this.operator_image = operator_image;
    }

    public String getOperator_id()
    {
        return operator_id;
    }

    public String getOperator_name()
    {
        return operator_name;
    }

    public String getOperator_image()
    {
        return operator_image;
    }
}
