/*
 * Banner entry with no fields beyond those inherited from NewModel.
 */
package koa.android.demo.main.activity.fragment.model;

public class BannerModel extends NewModel {
}
