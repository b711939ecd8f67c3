<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns an ERP LN configuration file, whose child elements hold the JCA_* settings, into java.util.Properties XML. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="xml" encoding="UTF-8" doctype-system="http://java.sun.com/dtd/properties.dtd"/>

    <xsl:template match="/*">
        <properties>
            <xsl:for-each select="*">
                <entry key="{name()}"><xsl:value-of select="."/></entry>
            </xsl:for-each>
        </properties>
    </xsl:template>
</xsl:stylesheet>
