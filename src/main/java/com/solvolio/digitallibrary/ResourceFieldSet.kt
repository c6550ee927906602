package com.solvolio.digitallibrary

class ResourceFieldSet(vararg val fields: ResourceField)
