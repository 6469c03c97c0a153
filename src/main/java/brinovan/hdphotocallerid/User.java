package brinovan.hdphotocallerid;

/**
 * Element type of CallerMainActivity.dataModels; it holds nothing.
 */
public class User {
}
