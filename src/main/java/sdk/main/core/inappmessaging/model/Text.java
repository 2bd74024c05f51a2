/*
 * Holds an immutable piece of styled in-app message text: the string, a hex color, a font family
 * and a font size. Instances come only from the nested Builder, whose setters chain and whose
 * build call checks the color before calling the private constructor. Equality and hashing cover
 * all four fields.
 */
package sdk.main.core.inappmessaging.model;

import android.text.TextUtils;

import java.util.Objects;

import sdk.main.core.inappmessaging.FontFamily;

public class Text {
	private final String text;
	private final String hexColor;
	private final FontFamily font;
	private final float fontSize;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o != null && getClass() == o.getClass()) {
			Text other = (Text) o;
			return fontSize == other.fontSize
					&& Objects.equals(text, other.text)
					&& Objects.equals(hexColor, other.hexColor)
					&& font == other.font;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(text, hexColor, font, fontSize);
	}

	/**
	 * Private, so every instance has passed the color check in build.
	 */
	private Text(String text, String hexColor, FontFamily font, float fontSize) {
		this.text = text;
		this.hexColor = hexColor;
		this.font = font;
		this.fontSize = fontSize;
	}

	public static Builder builder() {
		return new Builder();
	}

	public String getText() {
		return text;
	}

	public String getHexColor() {
		return hexColor;
	}

	public FontFamily getFontFamily() {
		return font;
	}

	public float getFontSize() {
		return fontSize;
	}

	/**
	 * Fields start as null or 0 and keep the last value set; each build call makes a new Text from
	 * the current values.
	 */
	public static class Builder {
		private FontFamily font;
		private float fontSize;
		private String hexColor;
		private String text;

		public Builder setText(String text) {
			this.text = text;
			return this;
		}

		public Builder setHexColor(String hexColor) {
			this.hexColor = hexColor;
			return this;
		}

		public Builder setFont(FontFamily fontFamily) {
			this.font = fontFamily;
			return this;
		}

		public Builder setFontSize(float fontSize) {
			this.fontSize = fontSize;
			return this;
		}

		public Text build() {
			// TextUtils.isEmpty rejects both a null and an empty color; text and font may stay
			// null, and an unset size stays 0.
			if (TextUtils.isEmpty(hexColor)) {
				throw new IllegalArgumentException("Text model must have a color");
			}

			return new Text(text, hexColor, font, fontSize);
		}
	}
}
