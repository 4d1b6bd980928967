// Stand-in for the uitableview library's BasicItem (no registry serves that library): a row's
// title and optional subtitle.
package br.com.dina.ui.model;

public class BasicItem {

	private String title;
	private String subtitle;

	public BasicItem(String title) {
		this.title = title;
	}

	public BasicItem(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
