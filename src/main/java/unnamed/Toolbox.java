package unnamed;

/**
 * Created by Final_Activity, which holds no calls on it.
 */
public class Toolbox {
}
